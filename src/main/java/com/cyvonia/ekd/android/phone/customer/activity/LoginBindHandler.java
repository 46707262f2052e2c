/*
 * Applies messages from the countdown thread and request callbacks to the login-bind screen's
 * views. Message 0 shows countdown text, message 1 resets the get-code control when the countdown
 * ends, and message 3 hides the progress image and re-enables get-code after a failed request.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class LoginBindHandler extends Handler{
	final LoginBindActivity activity;
	
	private LoginBindHandler(LoginBindActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	LoginBindHandler(LoginBindActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// msg.obj must be a String for this case.
			activity.setCountdownText((String) msg.obj);
			break;
		case 1:
			activity.verifyLayout
			    .setBackgroundResource(R.drawable.bind_get_verifycode_button_n);
			activity.setCountdownText(" ");
			activity.countdownFinished = true;
			activity.verifyLayout.setClickable(true);
			// Ending the countdown also disables binding until a new code is requested and the
			// callback enables it again.
			activity.bindButton.setClickable(false);
			break;
		case 3:
			CommonUtils.hideView(activity.progressImage);
			activity.setVerifyClickable(true);
			// Other what values, such as 2, fall through with no effect.
			break;
		}
	}
	
}
