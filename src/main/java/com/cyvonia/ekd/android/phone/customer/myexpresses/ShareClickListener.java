/*
 * Dismisses the activity's prompt dialog, then opens ShareActivity as a plain screen with no
 * result expected.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.share.ShareActivity;

final class ShareClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

	ShareClickListener(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// promptDialog must already exist when this listener fires, because it is dismissed
		// without any check.
		activity.promptDialog.dismiss();

		final Intent intent = new Intent();
		intent.setClass(activity, ShareActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
