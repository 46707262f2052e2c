/*
 * Main-thread handler that turns message codes into UI changes on UserIndentityActivity. Code 0
 * shows the countdown text from msg.obj on a disabled get-code button. Code 1 restores the
 * button's background, text and clickability and sets canGetCode. Code 2 hides the progress image,
 * and code 3 hides it and re-enables both buttons. Any other code is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

final class CountdownHandler extends Handler {

    private CountdownHandler(UserIndentityActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. Other classes in the package use this constructor because the
     * one-argument constructor is private.
     */
    CountdownHandler(UserIndentityActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.setGetCodeEnabled(false);
				activity.setGetCodeButtonText((String)msg.obj);

                // On every tick the button gets horizontal padding from DisplayUtil and zero
                // vertical padding.
                int p = DisplayUtil.getPadding(activity.context);
                activity.getVerifyCodeButton.setPadding(p,0,p,0);
                break;

            case 1:
				activity.getVerifyCodeButton.setBackgroundResource(R.drawable.btn_get_verifycode_x);
				activity.setGetCodeButtonText("获取验证码");
				// Setting canGetCode to true lets CodeFieldWatcher and PhoneFieldWatcher enable
				// the get-code button again.
				activity.canGetCode = true;
                activity.getVerifyCodeButton.setClickable(true);
                break;

            case 2:
                CommonUtils.hideView(activity.progressImage);
                break;

            case 3:
				CommonUtils.hideView(activity.progressImage);
                activity.setLoginEnabled(true);
                activity.setGetCodeEnabled(true);
                break;

            default:
                break;
        }
    }

    final UserIndentityActivity activity;
}
