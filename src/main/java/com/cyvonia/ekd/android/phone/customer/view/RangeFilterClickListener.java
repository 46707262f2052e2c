/*
 * Click listener that shows ExpressListFragment's roleDialog; onCreate attaches it to the
 * limited-role row.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 限制角色点击监听器，弹出角色选择对话框
 */
final class RangeFilterClickListener implements View.OnClickListener {

	final ExpressListFragment owner;

	RangeFilterClickListener(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
    	owner.roleDialog.show();
    }
}
