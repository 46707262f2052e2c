/*
 * Retry button for the login failure dialog: through the owning task it posts message 1, then
 * message 3, to the activity handler.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class LoginRetryOnClick implements DialogInterface.OnClickListener {
    LoginRetryOnClick(LoginResponseTask loginResponseTask) {
        this.parent = loginResponseTask;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        parent.activity.handler.sendEmptyMessage(1);
        parent.activity.handler.sendEmptyMessage(3);
    }

    private final LoginResponseTask parent;
}
