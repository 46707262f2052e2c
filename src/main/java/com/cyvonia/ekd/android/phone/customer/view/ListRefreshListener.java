/*
 * Pull-down and load-more callbacks for ExpressListFragment's XListView: onRefresh sets
 * refreshing, clears loading and starts a new search, and onLoadMore only turns load-more off
 * again.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import com.cyvonia.ekd.android.phone.customer.util.xlistview.ListViewListener;

/**
 * XListView监听事件
 */
final class ListRefreshListener implements ListViewListener {

	final ExpressListFragment owner;

	ListRefreshListener(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		//下拉刷新
		owner.refreshing = true;
    	owner.loading = false;
    	// With no data source in the app the fragment locates first; otherwise it searches at the
    	// stored coordinates.
    	if (owner.app.getBackupDataSource() == null) {
			owner.startLocating();
		} else {
			owner.expressLoader.searchNearby(owner.app.getBackupDataSource().getLatitude(), owner.app.getBackupDataSource().getLongitude());
		}
	}

	@Override
	public void onLoadMore() {
		//加载更多
		owner.listView.setPullLoadEnable(false);
	}
}
