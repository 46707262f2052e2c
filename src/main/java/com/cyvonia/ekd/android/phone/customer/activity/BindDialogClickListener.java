/*
 * Opens the system network settings screen when a dialog button is pressed, using the intent from
 * the owning BindActivity's application network checker, then runs the fade and hold transition.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;

final class BindDialogClickListener implements DialogInterface.OnClickListener {
	final BindActivity activity;

	BindDialogClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.context.startActivity(this.activity.app.networkChecker.getSettingsIntent());
		this.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
