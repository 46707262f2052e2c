/*
 * Confirm action of the prompt that CallButtonListener shows. It dismisses that dialog through the
 * owning listener's activity, then opens BindActivity with the push-left animation pair.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class VerifyDialogListener implements View.OnClickListener {

	final CallButtonListener owner;

	VerifyDialogListener(CallButtonListener callButtonListener) {
		this.owner = callButtonListener;
	}

	public final void onClick(View v) {
		this.owner.activity.dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this.owner.activity, BindActivity.class);
		this.owner.activity.startActivity(intent);
		this.owner.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
