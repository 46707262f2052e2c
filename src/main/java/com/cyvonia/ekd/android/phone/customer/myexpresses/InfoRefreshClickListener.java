/*
 * Hands the click to the activity's finishWithResult. What happens on closing, and any result
 * returned, is decided there.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

final class InfoRefreshClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

	private InfoRefreshClickListener(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	InfoRefreshClickListener(final WaybillInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		activity.finishWithResult();
	}
}
