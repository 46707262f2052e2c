/*
 * Button handler for a splash-screen dialog that opens the system wireless settings.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class SplashSettingsListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashSettingsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Settings opens on top of the splash screen, which is not finished, so back returns to
        // it.
        activity.startActivity(NetworkChecker.getSettingsIntent());
    }
}
