package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

final class OrderInfoClickListener
implements android.view.View.OnClickListener
{
	final UncollectedOrderInfoActivity activity;
	OrderInfoClickListener(UncollectedOrderInfoActivity uncollectedorderinfoactivity)
	{
		activity = uncollectedorderinfoactivity;
	}
	public void onClick(View view)
	{
		activity.handleClick();
	}
}
