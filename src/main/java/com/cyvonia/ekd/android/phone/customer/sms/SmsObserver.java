package com.cyvonia.ekd.android.phone.customer.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Message;

/**
 * 短信箱有变化时读出最新一条短信，交给SmsHandler
 */
public class SmsObserver extends ContentObserver {
	private final ContentResolver resolver;
	private final SmsHandler handler;

	public SmsObserver(ContentResolver resolver, SmsHandler handler) {
		super(handler);
		this.resolver = resolver;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = resolver.query(SmsColumns.INBOX_URI, new String[] { SmsColumns.BODY }, null, null,
				SmsColumns.DATE + " desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				Message msg = handler.obtainMessage();
				msg.obj = cursor.getString(0);
				handler.sendMessage(msg);
			}
		} finally {
			cursor.close();
		}
	}
}
