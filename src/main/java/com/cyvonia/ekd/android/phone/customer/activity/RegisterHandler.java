/*
 * Updates the register screen from messages sent by the countdown thread and request callbacks.
 * Message 0 shows countdown text on a disabled get-code button, message 1 restores the button when
 * the countdown ends, message 2 hides the progress image after a code arrives, and message 3 hides
 * it and re-enables register and get-code after a failure.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

final class RegisterHandler extends Handler{
	final RegisterActivity activity;
	
	private RegisterHandler(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterHandler(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.setGetVerifyCodeEnabled(false);
			// Horizontal padding comes from DisplayUtil for this context, and vertical padding is
			// zero; it is reapplied on every tick.
			int padding = DisplayUtil.getPadding(activity.context);
			activity.getVerifyCodeButton.setPadding(padding, 0, padding, 0);
			// msg.obj must be a String, as RegisterCountdownRunnable sends it.
			activity.setGetVerifyCodeText((String) msg.obj);
			break;
		case 1:
			activity.getVerifyCodeButton
		    .setBackgroundResource(R.drawable.btn_get_verifycode_x);
			activity.setGetVerifyCodeText("获取验证码");
			// Setting canGetCode stops a running RegisterCountdownRunnable at its next check and
			// lets RegisterInputWatcher enable get-code again.
			activity.canGetCode = true;
			activity.getVerifyCodeButton.setClickable(true);
			break;
		case 2:
			CommonUtils.hideView(activity.progressImage);
			break;
		case 3:
			CommonUtils.hideView(activity.progressImage);
			activity.setRegisterEnabled(true);
			// Message 3 leaves canGetCode unchanged; only message 1 sets it.
			activity.setGetVerifyCodeEnabled(true);
			break;
		}
	}
	
}
