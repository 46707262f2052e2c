/*
 * Posted by ClearClickListener with a 400 ms delay; puts the history adapter back on the
 * suggestion list.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

final class ClearResetRunnable implements Runnable {
	final ClearClickListener owner;

	ClearResetRunnable(ClearClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.suggestionList.setAdapter(owner.activity.historyAdapter);
	}
}
