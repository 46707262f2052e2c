/*
 * Dialog button handler that opens the system network settings screen from the app's network
 * checker, with no custom transition.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class StartActivityOnClick implements DialogInterface.OnClickListener {
    StartActivityOnClick(EKDActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        activity
                .startActivity(activity.app.networkChecker.getSettingsIntent());
    }

    private final EKDActivity activity;
}
