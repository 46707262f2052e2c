package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class VerifyDialogListener implements View.OnClickListener {

	final CallButtonListener owner;

	VerifyDialogListener(CallButtonListener paramCallButtonListener) {
		this.owner = paramCallButtonListener;
	}

	public final void onClick(View paramView) {
		this.owner.activity.dialog.dismiss();
		Intent localIntent = new Intent();
		localIntent.setClass(this.owner.activity, BindActivity.class);
		this.owner.activity.startActivity(localIntent);
		this.owner.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
