/*
 * Handles the back button of RegardManager: it finishes the activity, then applies the push-right
 * animations, which must follow finish to take effect for this exit.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class RegardBackListener implements View.OnClickListener {
	final RegardManager manager;
	
	RegardBackListener(RegardManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View v) {
		manager.finish();
		manager.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
