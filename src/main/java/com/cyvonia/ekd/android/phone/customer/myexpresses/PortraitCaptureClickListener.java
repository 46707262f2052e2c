/*
 * Starts CapturePortraitActivity for a result with request code 12, so AddWaybillActivity can tell
 * that result apart from its others. The push-left transition is applied as the new screen opens.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.CapturePortraitActivity;

final class PortraitCaptureClickListener implements View.OnClickListener
{
	final AddWaybillActivity activity;

	private PortraitCaptureClickListener(final AddWaybillActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	PortraitCaptureClickListener(final AddWaybillActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		final Intent intent = new Intent();
		intent.setClass(activity, CapturePortraitActivity.class);
		activity.startActivityForResult(intent, 12);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
