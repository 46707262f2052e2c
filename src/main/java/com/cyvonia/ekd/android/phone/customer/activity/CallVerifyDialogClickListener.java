/*
 * Confirm action of the verification prompt built by CallButtonClickListener. It dismisses the
 * dialog stored on DetailInfoActivity, then opens BindActivity with the push-left animation pair
 * so the user can verify a phone number.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class CallVerifyDialogClickListener implements View.OnClickListener {
	final CallButtonClickListener parent;

	CallVerifyDialogClickListener(CallButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.activity.dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this.parent.activity, BindActivity.class);
		this.parent.activity.startActivity(intent);
		this.parent.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
