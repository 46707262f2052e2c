package com.cyvonia.ekd.android.phone.customer.activity;

final class RegisterResendRunnable implements Runnable {
	final RegisterActivity activity;

	private RegisterResendRunnable(RegisterActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	RegisterResendRunnable(RegisterActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	public final void run() {
		activity.setGetVerifyCodeEnabled(true);
	}
}
