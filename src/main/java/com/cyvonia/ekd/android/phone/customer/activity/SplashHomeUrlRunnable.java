/*
 * Runs on the splash screen, saving a "newHomeURL" intent extra as the "homeurl" preference and as
 * ServerConfig.serverUrl, then starting the network check.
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

        // 只认本应用按类名重启时带来的地址；经启动器入口（别名）来的不认
        if (newHomeUrl != null && !"".equals(newHomeUrl)
                && SplashActivity.class.getName().equals(activity.getComponentName().getClassName())) {
            PreferenceStore store = new PreferenceStore();
            store.save(
                    activity, "homeurl", newHomeUrl);
            // Setting the static field as well lets later code in this process see the new address
            // without rereading preferences.
            ServerConfig.serverUrl = newHomeUrl;
        }
        // Called in every case, so a missing, empty or alias-launched URL only skips the update.
        activity.checkNetworkAndStart();
    }
}
