/*
 * Positive-button listener for the registration failure dialog built by RegisterResponseHandler. A
 * tap sends message 1 and then message 3 to the activity's handler.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class RegisterErrorDialogListener implements DialogInterface.OnClickListener {
	final RegisterResponseHandler callback;

    RegisterErrorDialogListener(RegisterResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.handler.sendEmptyMessage(1);
		callback.activity.handler.sendEmptyMessage(3);
    }
}
