/*
 * Handles the trailing clear-history row of SuggestionAdapter2 by sending empty message 10 to its
 * handler, with no suggestion attached.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

/**
 * 清除历史记录点击事件
 */
final class ClearHistoryClickListener implements View.OnClickListener {
	final SuggestionAdapter2 adapter;

	ClearHistoryClickListener(SuggestionAdapter2 adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(10);
	}

}
