/*
 * Handles a click on one row of the city list by sending message 8 to the adapter's handler, with
 * the city object at the position captured when the row was bound.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Message;
import android.view.View;

/**
 * 城市列表点击事件
 */
final class CityClickListener implements View.OnClickListener {
	
	final CityListAdapter adapter;
	private final int position;

	CityClickListener(CityListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = 8;
		//根据位置获取城市名称，千万不能用拿到的view来取，由于index变化，导致取到的getTag都不一样
		msg.obj = adapter.cities.get(position);			
		adapter.handler.sendMessage(msg);
	}
}
