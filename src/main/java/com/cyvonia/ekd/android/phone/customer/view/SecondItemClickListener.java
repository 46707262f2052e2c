/*
 * Click listener for the map page's set-role option; each click calls show() on the owning
 * MapFragment's roleHelper.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 设定角色点击事件
 */
final class SecondItemClickListener implements View.OnClickListener {

	final MapFragment owner;

	SecondItemClickListener(MapFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
		//设定角色按钮选项被点击，弹出选择角色弹窗
		owner.roleHelper.show();   
    }
}
