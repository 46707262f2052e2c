/*
 * Dialog button listener that starts the intent from NetworkChecker.getSettingsIntent through
 * UserIndentityActivity's context. It then applies the fade/hold transition animation to the
 * activity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class UserIdentityLoginListener implements android.content.DialogInterface.OnClickListener {
    final UserIndentityActivity activity;

    UserIdentityLoginListener(UserIndentityActivity identity) {
        super();
        this.activity = identity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.context.startActivity(NetworkChecker.getSettingsIntent());
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
