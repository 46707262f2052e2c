/*
 * Sends the tapped suggestion to the adapter's handler as a Message whose what is 7 and whose obj
 * is the MKSuggestionInfo.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Message;
import android.view.View;

final class SuggestionClickListener implements View.OnClickListener {
	private final int position;
	final SuggestionAdapter owner;

	SuggestionClickListener(SuggestionAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(View v) { 
		Message msg = new Message();
		msg.what = 7;
		// The suggestion is read at click time, so if the list was replaced after binding, the
		// position indexes the new list.
		msg.obj = owner.suggestions.get(position);
		owner.handler.sendMessage(msg);
	}
}
