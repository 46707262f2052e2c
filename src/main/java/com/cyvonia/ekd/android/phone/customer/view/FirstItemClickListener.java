/*
 * Click listener for the map page's set-range option; each click calls show() on the owning
 * MapFragment's rangeHelper.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 设置范围点击事件
 */
final class FirstItemClickListener implements View.OnClickListener {

	final MapFragment owner;

	FirstItemClickListener(MapFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
		//设定范围按钮选项被点击，弹出设置范围弹窗
		owner.rangeHelper.show();  
    }
}
