/*
 * Dialog button listener that ends the whole application process with System.exit(0) instead of
 * finishing an activity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class RegisterExitClickListener implements android.content.DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterExitClickListener(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}

}
