/*
 * Runs WaybillInfoActivity's UI updates on this handler's thread: messages with what 1 or 2 both
 * hide the progress indicator, 13715 shows msg.obj as a toast, and any other code is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;

/**
 * "我的运单 已完成运单 运单详细评论" Handler
 */
final class WaybillInfoHandler extends Handler
{
	final WaybillInfoActivity activity;

    private WaybillInfoHandler(WaybillInfoActivity activity)
    {
    	this.activity = activity;
    }

    WaybillInfoHandler(WaybillInfoActivity activity, byte ignored)
    {
    	this(activity);
    }

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1: activity.hideProgress(); break;
			case 2: activity.hideProgress(); break;
			// Senders of 13715 must set msg.obj, because toString() is called on it.
			case 13715: activity.showToast(msg.obj.toString()); break;
		}
	}
}
