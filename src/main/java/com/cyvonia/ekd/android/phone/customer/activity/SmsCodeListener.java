/*
 * Receives a code that BindVerifyClickListener's SmsHandler reads from an incoming SMS. It writes
 * the code into the bind screen's code field and unregisters the observer stored in smsObserver.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import com.cyvonia.ekd.android.phone.customer.sms.SmsCodeCallback;

final class SmsCodeListener implements SmsCodeCallback {

    private SmsCodeListener(BindActivity activity) {
        this.activity = activity;
    }

    SmsCodeListener(BindActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onCodeReceived(String regCode) {
        activity.registerCodeEdit.setText(regCode);
        activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
    }

    final BindActivity activity;
}
