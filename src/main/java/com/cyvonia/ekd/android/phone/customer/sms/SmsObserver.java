/*
 * Watches the SMS provider and, on each change, reads the body of the newest inbox message and
 * posts it to SmsHandler for code extraction.
 */
package com.cyvonia.ekd.android.phone.customer.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Message;

/**
 * 监听短信数据库，把最新一条收件箱短信交给SmsHandler
 */
public final class SmsObserver extends ContentObserver {

	private final ContentResolver resolver;
	private final SmsHandler handler;

	public SmsObserver(ContentResolver resolver, SmsHandler handler) {
		// Passing the handler makes onChange run on the handler's thread.
		super(handler);
		this.resolver = resolver;
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			// Sorting by date descending and reading only the first row picks the latest message,
			// so each change notification sends that body again and the same code may be delivered
			// more than once.
			cursor = resolver.query(SmsColumns.INBOX_URI, new String[] { SmsColumns.BODY }, null, null,
					SmsColumns.DATE + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				Message msg = handler.obtainMessage();
				msg.obj = cursor.getString(0);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		} finally {
			// Closed in finally, so the cursor is released even when the query or the read throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
