/*
 * Dialog cancel listener that finishes SplashActivity when its dialog is cancelled, for example
 * with the back key, so the splash screen does not stay open behind it.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {
    final SplashActivity activity;
    
    private SplashCancelListener(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }

    SplashCancelListener(SplashActivity splashActivity, byte flag) {
        this(splashActivity);
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
