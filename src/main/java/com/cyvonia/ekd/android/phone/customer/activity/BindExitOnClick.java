/*
 * Dialog button handler for LoginBindActivity that ends the whole process with System.exit(0),
 * whatever the button.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class BindExitOnClick implements DialogInterface.OnClickListener {
	BindExitOnClick(LoginBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}

	private final LoginBindActivity activity;
}
