/*
 * Posted by SearchTextWatcher 400 ms after the box empties; puts the history adapter back on the
 * suggestion list.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

final class TextWatcherResetRunnable implements Runnable {
	final SearchTextWatcher owner;

	TextWatcherResetRunnable(SearchTextWatcher owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.suggestionList.setAdapter(owner.activity.historyAdapter);
	}
}
