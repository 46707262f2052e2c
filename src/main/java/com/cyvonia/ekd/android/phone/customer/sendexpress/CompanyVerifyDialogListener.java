/*
 * Confirm handler for the verify-phone dialog raised by a branch row's phone button: it dismisses
 * that dialog and opens BindActivity with a slide-in animation.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;

final class CompanyVerifyDialogListener implements View.OnClickListener {
	final CompanyPhoneClickListener owner;

	CompanyVerifyDialogListener(CompanyPhoneClickListener phoneClickListener) {
		owner = phoneClickListener;
	}

	public final void onClick(View view) {
		// The dialog is read through the phone listener's adapter, where CompanyPhoneClickListener
		// stored it just before showing it.
		owner.owner.dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(owner.owner.context, BindActivity.class);
		((EKDActivity)owner.owner.context).startActivity(intent);
		((EKDActivity)owner.owner.context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
