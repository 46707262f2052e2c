/*
 * Dialog button handler that, despite its name, opens the system network settings screen from the
 * app's network checker. It then applies the fade and hold animations to that screen change.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;

final class LoginExitOnClick implements DialogInterface.OnClickListener {

    LoginExitOnClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        activity.context
                .startActivity(activity.ekdApp.networkChecker
                        .getSettingsIntent());
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    private final LoginActivity activity;
}
