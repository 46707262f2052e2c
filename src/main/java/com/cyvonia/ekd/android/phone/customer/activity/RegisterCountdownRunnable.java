/*
 * Counts down on a background thread. Each second it sends RegisterHandler a message 0 carrying
 * the remaining seconds as text, and when the loop ends it sends a final message 1.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Message;

final class RegisterCountdownRunnable implements Runnable {
	final RegisterActivity activity;

	private RegisterCountdownRunnable(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterCountdownRunnable(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	public final void run() {
		int i = activity.countdownSeconds;
		// Stops early once canGetCode turns true; otherwise, starting from 3, it sends texts for
		// 3, 2, 1 and 0, about four seconds in all.
		while (i >= 0 && !activity.canGetCode) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = String.valueOf(i) + "秒后可获取";
			activity.handler.sendMessage(msg);		
			i--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		// Sent however the loop ended, so the handler resets the get-code button in every case.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

}
