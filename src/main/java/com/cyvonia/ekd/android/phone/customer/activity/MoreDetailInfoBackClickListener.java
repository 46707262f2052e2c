/*
 * Back-click listener that finishes the detail-info screen and applies a slide-right exit
 * animation.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class MoreDetailInfoBackClickListener implements View.OnClickListener {
	final MoreDetailInfoActivity activity;
	
	MoreDetailInfoBackClickListener(MoreDetailInfoActivity moredetailinfoactivity) {
		activity = moredetailinfoactivity;
	}

	public final void onClick(View v) {
		activity.finish();
		// Must follow finish so that the transition applies to this activity's exit.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
