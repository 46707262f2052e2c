/*
 * Wraps android.util.Log: debug messages print only while the public debug flag is set, errors
 * always; a null message prints as "null".
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

	// 调试开关
	public static boolean debug = true;

	private Logger() {
	}

	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
