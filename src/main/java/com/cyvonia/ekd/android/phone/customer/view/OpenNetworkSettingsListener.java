/*
 * Positive-button handler of the no-network dialog. It reaches the fragment through the owning
 * NetworkToggleListener and starts the settings intent from the app's network checker.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.DialogInterface;

/** 调出网络设置界面按钮监听器 */
final class OpenNetworkSettingsListener implements android.content.DialogInterface.OnClickListener {
    final NetworkToggleListener owner;

    OpenNetworkSettingsListener(NetworkToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.owner.context.startActivity(owner.owner.app.networkChecker
                .getSettingsIntent());
    }
}
