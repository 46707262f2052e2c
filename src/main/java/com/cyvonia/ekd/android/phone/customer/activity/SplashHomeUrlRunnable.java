/*
 * Reads an optional "newHomeURL" extra from SplashActivity's launch intent. If the value is
 * non-empty, it saves it as "homeurl" in a PreferenceStore and sets the static
 * ServerConfig.serverUrl. In every case it then calls checkNetworkAndStart.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

final class SplashHomeUrlRunnable implements Runnable {
    final SplashActivity activity;

    SplashHomeUrlRunnable(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        String newHomeUrl = activity.getIntent().getStringExtra(
                "newHomeURL");

        // A null or empty extra leaves both the saved and the static url unchanged.
        if (newHomeUrl != null && !"".equals(newHomeUrl)) {
            PreferenceStore store = new PreferenceStore();
            store.save(
                    activity, "homeurl", newHomeUrl);
            ServerConfig.serverUrl = newHomeUrl;
        }
        activity.checkNetworkAndStart();
    }
}
