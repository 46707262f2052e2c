/*
 * Message handler for SetNewPwdActivity. Message 3 hides the progress image through
 * CommonUtils.hideView, and every other code, including 1, is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class SetNewPwdHandler extends Handler {
    final SetNewPwdActivity activity;

    private SetNewPwdHandler(SetNewPwdActivity newPwdActivity) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so that
        // thread must have one.
        super();
        this.activity = newPwdActivity;
    }

    SetNewPwdHandler(SetNewPwdActivity newPwdActivity, byte flag) {
        this(newPwdActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            return;

        case 3:
            CommonUtils.hideView(activity.progressImage);
            break;
        }
    }

}
