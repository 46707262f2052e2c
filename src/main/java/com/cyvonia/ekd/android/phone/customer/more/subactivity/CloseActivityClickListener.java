/*
 * Click listener that closes ModifyPwdActivity with the same right-slide transition that the
 * activity's other exit paths use.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class CloseActivityClickListener implements View.OnClickListener {

	final ModifyPwdActivity activity;

	private CloseActivityClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	// The extra byte only selects this constructor; its value is not used.
	CloseActivityClickListener(ModifyPwdActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public void onClick(View v) {
		// The transition is set right after finish so that it replaces the default closing
		// animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

}
