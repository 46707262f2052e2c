/*
 * Reloads the order details through the activity's loadOrderDetails, the same call SaveInfoTask
 * makes after a successful save.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

final class OrderDetailsClickListener implements View.OnClickListener
{
	final UncollectedOrderInfoActivity activity;

	private OrderDetailsClickListener(final UncollectedOrderInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	OrderDetailsClickListener(final UncollectedOrderInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		activity.loadOrderDetails();
	}
}
