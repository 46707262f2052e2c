/*
 * Click handler for the guide's last-page button: it starts the activity's forward Intent with the
 * slide-left transition and finishes the guide, the same exit the swipe path takes.
 */
package com.cyvonia.ekd.android.phone.customer.tutorial;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class NextClickListener implements View.OnClickListener {

	final GuideActivity activity;
	
	NextClickListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(activity.nextIntent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		activity.finish();
	}
}
