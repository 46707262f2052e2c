/*
 * Handles a click on a dialog of the nearby-search activity by navigating to BindActivity with the
 * left-push animation. The dialog is closed only after the new screen has been started.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;

final class BindNavClickListenerAlt implements View.OnClickListener
{

	BindNavClickListenerAlt(final LimitedSearchNearbyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * 导航到绑定页面
		 */
		Intent intent = new Intent();
		intent.setClass(this.activity, BindActivity.class);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Reads the activity's shared dialog field, which has to be non-null when the click
		// arrives.
		this.activity.dialog.dismiss();
	}

	final LimitedSearchNearbyActivity activity;

}
