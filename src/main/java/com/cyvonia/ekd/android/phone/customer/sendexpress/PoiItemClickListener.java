/*
 * Sends the POI at the stored position to the adapter's handler as code 2, which
 * SearchResultHandler handles by storing it as the backup address and closing the screen.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Message;
import android.view.View;

final class PoiItemClickListener implements View.OnClickListener {
	final PoiListAdapter adapter;

	private final int position;

	PoiItemClickListener(PoiListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = adapter.items.get(position);
		adapter.handler.sendMessage(msg);
	}

}
