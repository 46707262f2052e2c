/*
 * Dialog button listener that ends the whole process through System.exit(0) whenever its button is
 * pressed.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {

	final ModifyPwdActivity activity;

	ExitAppClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}}
