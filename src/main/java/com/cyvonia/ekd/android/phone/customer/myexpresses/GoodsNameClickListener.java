/*
 * Opens SelectGoodsNameActivity for a result with request code 1. The current goods name is passed
 * along when one is set, so that screen can start from it.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class GoodsNameClickListener implements View.OnClickListener
{
	final UncollectedOrderInfoActivity activity;

	private GoodsNameClickListener(final UncollectedOrderInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	GoodsNameClickListener(final UncollectedOrderInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		final Intent intent = new Intent();

		// With no name yet, the "goodsname" extra is left out rather than set to null.
		if (null != activity.goodsName)
		{
			intent.putExtra("goodsname", activity.goodsName);
		}

		intent.setClass(activity, SelectGoodsNameActivity.class);
		activity.startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
