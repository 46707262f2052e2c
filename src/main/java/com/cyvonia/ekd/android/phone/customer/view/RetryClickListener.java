/*
 * Listener for the retry buttons on ExpressListFragment's no-data and failure pages; clicks are
 * ignored while a request is running.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 重试按钮监听器
 */
final class RetryClickListener implements View.OnClickListener {

	final ExpressListFragment owner;

	RetryClickListener(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
		//判断是否正在请求当中
    	if (!owner.requesting) {
    		// Uses the same flags and search path as a pull-down refresh in ListRefreshListener.
    		owner.refreshing = true;
        	owner.loading = false;
        	//判断此时是否已经拿到过定位信息，如果有则直接请求新数据
        	if (owner.app.getBackupDataSource() == null) {
        		owner.startLocating();
    		} else {
    			owner.expressLoader.searchNearby(owner.app.getBackupDataSource().getLatitude(), owner.app.getBackupDataSource().getLongitude());
    		}
    	}
    }
}
