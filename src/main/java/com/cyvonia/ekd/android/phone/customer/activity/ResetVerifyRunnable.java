/*
 * Runnable that enables the get-code button of UserIndentityActivity by calling
 * setGetCodeEnabled(true) when it runs.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

final class ResetVerifyRunnable implements Runnable {
	final UserIndentityActivity activity;

    private ResetVerifyRunnable(UserIndentityActivity activity) {
        this.activity = activity;
    }

    ResetVerifyRunnable(UserIndentityActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        activity.setGetCodeEnabled(true);
    }
}
