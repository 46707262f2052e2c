/*
 * Click listener for the map page's action bar; each click asks the owning MapFragment to open its
 * company list.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 地图页面actionBar的点击事件，打开公司列表
 */
final class ActionClickListener implements View.OnClickListener {

	final MapFragment owner;

	ActionClickListener(MapFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
    	owner.openCompanyList();
    }
}
