/*
 * Dialog button listener that terminates the entire application process through System.exit(0),
 * not only UserIndentityActivity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class UserIdentityExitListener implements android.content.DialogInterface.OnClickListener {
    final UserIndentityActivity activity;

    UserIdentityExitListener(UserIndentityActivity identity) {
        super();
        this.activity = identity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
