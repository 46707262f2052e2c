/*
 * Negative-button handler for the no-network dialog built in NetworkToggleListener. It runs no
 * code, so the setting the toggle already changed stays as it is.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnClickListener {
    final NetworkToggleListener owner;

    CancelListener(NetworkToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
