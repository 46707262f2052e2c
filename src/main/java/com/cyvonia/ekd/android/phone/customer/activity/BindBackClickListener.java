/*
 * Back-click listener that finishes the bind screen and plays a slide-right exit animation.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class BindBackClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	private BindBackClickListener(BindActivity bindactivity) {
		activity = bindactivity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	BindBackClickListener(BindActivity bindactivity, byte b) {
		this(bindactivity);
	}

	public final void onClick(View v) {
		activity.finish();
		// Called after finish so that these animations apply to this activity's exit.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
