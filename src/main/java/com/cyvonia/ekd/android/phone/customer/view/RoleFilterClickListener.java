/*
 * Click listener that shows ExpressListFragment's rangeDialog; onCreate attaches it to the
 * search-range row.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 搜索范围组件点击事件监听器，弹出范围选择对话框
 */
final class RoleFilterClickListener implements View.OnClickListener {

	final ExpressListFragment owner;

	RoleFilterClickListener(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
    	owner.rangeDialog.show();
    }
}
