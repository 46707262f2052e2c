/*
 * Opens CourierLocInfoActivity for one row, passing that row's item from the adapter's list as the
 * serializable DialingExpress extra.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class CourierLocationClickListener
implements android.view.View.OnClickListener
{
	final UncollectedListAdapter owner;
	private final int position;
	CourierLocationClickListener(UncollectedListAdapter uncollectedAdapter, int index)
	{
		owner = uncollectedAdapter;
		// The position is fixed when the adapter binds the row, and the item is looked up only at
		// click time.
		position = index;
	}
	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(owner.context, CourierLocInfoActivity.class);
		intent.putExtra("DialingExpress", (Serializable)owner.items.get(position));
		owner.context.startActivity(intent);
	}
}
