/*
 * Main-thread handler for DetailInfoActivity. For message code 13715 it shows msg.obj's text as a
 * toast, so that object must not be null; every other code is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

final class DetailInfoHandler extends Handler {
	final DetailInfoActivity activity;

	private DetailInfoHandler(DetailInfoActivity activity) {
		this.activity = activity;
	}

	DetailInfoHandler(DetailInfoActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 13715:
			this.activity.showToast(msg.obj.toString());
			break;
		}
	}
}
