/*
 * Re-enables the login-bind get-code control; LoginBindVerifyCodeCallback posts it to the handler
 * to run once the code's validity period has passed.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

final class LoginBindResendRunnable implements Runnable {
	final LoginBindActivity activity;
	
	private LoginBindResendRunnable(LoginBindActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	LoginBindResendRunnable(LoginBindActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	public final void run() {
		activity.setVerifyClickable(true);
	}
}
