/*
 * Handler that forwards messages whose what equals 13715 to PhotoViewPagerActivity.initPhoto,
 * passing the string form of the message object; all other messages are ignored.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;

	/**
	 * 处理来自其他事件的消息
	 */
	final class PhotoHandler extends Handler {

		final PhotoViewPagerActivity activity;

		PhotoHandler(PhotoViewPagerActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case 13715:
				activity.initPhoto(msg.obj.toString());
				break;
			default:
				break;
			}

		}

	}
