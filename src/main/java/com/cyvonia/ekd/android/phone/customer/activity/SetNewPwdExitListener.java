/*
 * Dialog button listener that ends the whole application process with System.exit(0), not just
 * SetNewPwdActivity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class SetNewPwdExitListener implements DialogInterface.OnClickListener {
    final SetNewPwdActivity activity;

    SetNewPwdExitListener(SetNewPwdActivity newPwdActivity) {
        super();
        this.activity = newPwdActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
