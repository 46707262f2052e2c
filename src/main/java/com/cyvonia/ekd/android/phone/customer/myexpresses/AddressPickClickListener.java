/*
 * Opens the address list screen when the sender or receiver address area, or its add button, is
 * tapped. It tells that screen which party is being picked and uses a separate request code for
 * each, so UncollectedOrderInfoActivity can tell the two results apart.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.AddressListActivity;

final class AddressPickClickListener implements View.OnClickListener
{
	final UncollectedOrderInfoActivity activity;

	private AddressPickClickListener(final UncollectedOrderInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	AddressPickClickListener(final UncollectedOrderInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		// Sender views send type 1 with request code 2, and receiver views send type 2 with code
		// 3. A click on any other view does nothing.
		if (v.getId() == activity.senderEditView.getId() || v.getId() == activity.senderAddButton.getId())
		{
			final Intent intent = new Intent();
			intent.setClass(activity, AddressListActivity.class);

			intent.putExtra("type", 1);

			// The current sender data goes along only when the activity's prefillSender flag is
			// set.
			if (activity.prefillSender)
			{
				// 预填充发件人数据
				intent.putExtra("prefillAddrInfo", activity.senderInfo);
			}

			activity.startActivityForResult(intent, 2);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else if (v.getId() == activity.receiverEditView.getId() || v.getId() == activity.receiverAddButton.getId())
		{
			final Intent intent = new Intent();
			intent.setClass(activity, AddressListActivity.class);

			intent.putExtra("type", 2); // 传入收件人地址

			activity.startActivityForResult(intent, 3);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
