/*
 * Shows a long "will exit" toast after a crash, on a separate thread that has its own message
 * loop.
 */
package com.cyvonia.ekd.android.phone.customer;

import android.os.Looper;
import android.widget.Toast;

/**
 * 程序崩溃时提示用户
 */
final class CrashUploadThread extends Thread {

	final CrashHandler owner;

	CrashUploadThread(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// A Toast needs a Looper on the thread that shows it, and loop() then blocks this thread
		// so the toast can be shown.
		Looper.prepare();
		Toast.makeText(owner.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
