/*
 * Starts an order for the company and courier held in the DialingExpressInfo given at
 * construction. A click dismisses the activity's dialog, then passes both ids to a new
 * OrderCreator bound to the activity.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class ExpressSendClickListener implements View.OnClickListener
{
	private final DialingExpressInfo dialingInfo;

	ExpressSendClickListener(final LimitedSearchNearbyActivity activity, final DialingExpressInfo dialingInfo)
	{
		this.activity = activity;
		this.dialingInfo = dialingInfo;
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * 发快递
		 */
		this.activity.dialog.dismiss();
		OrderCreator creator = new OrderCreator(this.activity);
		creator.createOrder(this.dialingInfo.getCompanyId(), this.dialingInfo.getCourierId());
	}

	final LimitedSearchNearbyActivity activity;

}
