/*
 * Finds a six-digit code in a message body and hands it to a callback; SmsObserver sends it the
 * newest inbox body as the message object.
 */
package com.cyvonia.ekd.android.phone.customer.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从短信内容中取出6位验证码
 */
public final class SmsHandler extends Handler {

	/**
	 * The lookarounds require exactly six digits with no digit on either side: "code 123456 valid
	 * 5 min" gives "123456", while "12345678" gives nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	final Context context;
	private final SmsCodeCallback callback;

	public SmsHandler(Context context, SmsCodeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		// Only the first match is reported.
		Matcher m = CODE.matcher(msg.obj.toString());
		if (m.find()) {
			callback.onCodeReceived(m.group());
		}
	}
}
