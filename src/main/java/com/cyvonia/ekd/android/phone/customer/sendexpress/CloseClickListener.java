/*
 * Click handler that delegates to the back() method of the RegardCourierActivity it holds.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final RegardCourierActivity activity;

	CloseClickListener(RegardCourierActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.back();
	}

}
