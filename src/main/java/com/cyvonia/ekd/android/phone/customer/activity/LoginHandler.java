/*
 * Handles LoginActivity's handler messages, where only code 3 has an effect. Code 3 hides the
 * progress image and makes the login button clickable again, so it marks the end of a request.
 * Other codes, such as the 1 posted by LoginRetryOnClick, are ignored here.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class LoginHandler extends Handler {
    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 3:
            CommonUtils.hideView(activity.progressImage);
            activity.loginButton.setClickable(true);
            break;
        default:
            break;
        }

    }

    final LoginActivity activity;
}
