/*
 * VerifyCodeResponseHandler posts this runnable with a delay of countdownSeconds seconds. When it
 * runs, it enables the bind screen's get-code button again.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

final class ResetBindVerifyRunnable implements Runnable {

    private ResetBindVerifyRunnable(BindActivity activity) {
        this.activity = activity;
    }

    ResetBindVerifyRunnable(BindActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        activity.setGetVerifyCodeEnabled(true);
    }

	final BindActivity activity;
}
