/*
 * Cancels the order shown by the detail activity: each click builds a cancel request from the
 * activity's order id and progress view.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.CancelOrderRequest;

final class OrderActionListener
implements android.view.View.OnClickListener
{
	final UncollectedOrderInfoActivity activity;
	private OrderActionListener(UncollectedOrderInfoActivity orderInfoActivity)
	{
		activity = orderInfoActivity;
	}

	 /**
	  * Package-visible route to the private constructor; the byte value is not read.
	  */
	 OrderActionListener(UncollectedOrderInfoActivity uncollectedorderinfoactivity, byte byte0)
	{
		this(uncollectedorderinfoactivity);
	}

	public void onClick(View view)
	{
		new CancelOrderRequest(activity, activity.orderId, activity.progressView);
	}
}
