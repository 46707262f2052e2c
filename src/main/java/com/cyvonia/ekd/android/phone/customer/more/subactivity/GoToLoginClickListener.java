/*
 * Dialog button listener that starts the settings intent supplied by the application's network
 * checker from the activity's context, with a fade transition.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;

final class GoToLoginClickListener implements DialogInterface.OnClickListener{
	
	final ModifyPwdActivity activity;

    GoToLoginClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.context.startActivity(activity.ekdApp.networkChecker.getSettingsIntent());
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}}
