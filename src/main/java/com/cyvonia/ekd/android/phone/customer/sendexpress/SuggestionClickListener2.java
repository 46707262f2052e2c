/*
 * Handles a click on one suggestion row by sending message 9 to the adapter's handler. The message
 * carries the suggestion object found at the row's bound position at the moment of the click.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Message;
import android.view.View;

/**
 * 查询历史记录点击事件
 */
final class SuggestionClickListener2 implements View.OnClickListener {
	private final int position;
	final SuggestionAdapter2 adapter;

	SuggestionClickListener2(SuggestionAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = 9;
		//根据位置获取搜索名称，千万不能用拿到的view来取，由于index变化，导致取到的getTag都不一样
		msg.obj = adapter.suggestions.get(position);
		adapter.handler.sendMessage(msg);
	}
}
