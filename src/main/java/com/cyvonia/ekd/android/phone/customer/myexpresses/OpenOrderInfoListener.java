/*
 * Opens the order detail screen for a tapped row, passing the order id and row index, then starts
 * it for a result on the hosting activity with a slide-in transition.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

final class OpenOrderInfoListener
implements android.view.View.OnClickListener
{
	final UncollectedListAdapter owner;
	private final int position;
	OpenOrderInfoListener(UncollectedListAdapter uncollectedAdapter, int index)
	{
		owner = uncollectedAdapter;
		position = index;
	}
	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(owner.context, UncollectedOrderInfoActivity.class);
		// owner.context must be an EKDActivity for the casts below, and the result for request
		// code 1 returns to that activity.
		intent.putExtra("orderid", ((ExpressItem)owner.items.get(position)).getOrderId());
		intent.putExtra("position", position);
		((EKDActivity)owner.context).startActivityForResult(intent, 1);
		((EKDActivity)owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
