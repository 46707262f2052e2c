/*
 * Constant URIs and column names for reading the system SMS content provider; SmsObserver reads
 * the inbox sorted by date.
 */
package com.cyvonia.ekd.android.phone.customer.sms;

import android.net.Uri;

/**
 * 短信收件箱
 */
public final class SmsColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://sms/");
	static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
	static final String BODY = "body";
	static final String DATE = "date";

	private SmsColumns() {
	}
}
