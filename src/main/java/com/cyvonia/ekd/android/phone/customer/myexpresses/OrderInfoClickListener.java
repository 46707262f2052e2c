/*
 * Forwards every click on its view to the detail activity's handleClick, leaving the handling
 * there.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

final class OrderInfoClickListener
implements android.view.View.OnClickListener
{
	final UncollectedOrderInfoActivity activity;
	OrderInfoClickListener(UncollectedOrderInfoActivity orderInfoActivity)
	{
		activity = orderInfoActivity;
	}
	public void onClick(View view)
	{
		activity.handleClick();
	}
}
