/*
 * Closes the nearby-search activity with a right-push exit animation.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class FinishClickListener implements View.OnClickListener
{

	private FinishClickListener(final LimitedSearchNearbyActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The only non-private constructor; it ignores its byte argument and delegates to the private
	 * one.
	 */
	FinishClickListener(final LimitedSearchNearbyActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
		// Applies to this exit because it is called right after finish.
		this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	final LimitedSearchNearbyActivity activity;

}
