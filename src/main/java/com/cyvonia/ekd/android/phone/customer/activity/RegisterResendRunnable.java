/*
 * Re-enables the register get-code button; RegisterVerifyCodeCallback posts it to the handler to
 * run after the code's validity period.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

final class RegisterResendRunnable implements Runnable {
	final RegisterActivity activity;

	private RegisterResendRunnable(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterResendRunnable(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	public final void run() {
		activity.setGetVerifyCodeEnabled(true);
	}
}
