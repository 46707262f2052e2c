/*
 * Dialog button handler that ends the whole process with System.exit(0), whichever button index is
 * passed.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class LoginExitAppOnClick implements DialogInterface.OnClickListener {
    LoginExitAppOnClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }

    private final LoginActivity activity;
}
