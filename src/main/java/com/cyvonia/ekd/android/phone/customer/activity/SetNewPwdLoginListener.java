/*
 * Dialog button listener that starts the intent from NetworkChecker.getSettingsIntent through the
 * activity's context. It then applies the fade/hold transition to SetNewPwdActivity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class SetNewPwdLoginListener implements DialogInterface.OnClickListener {
    final SetNewPwdActivity activity;

    SetNewPwdLoginListener(SetNewPwdActivity newPwdActivity) {
        super();
        this.activity = newPwdActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.context.startActivity(NetworkChecker.getSettingsIntent());
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
