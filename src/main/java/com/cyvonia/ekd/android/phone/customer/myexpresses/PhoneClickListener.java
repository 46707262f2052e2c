/*
 * Handles a tap on the call control in the courier bubble: it sets skipNextTap on the overlay,
 * queues a type-2 message with the courier's company id, phone and courier id on the activity's
 * handler for delivery 10 seconds later, then starts a call to that phone.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

/**
 * 快递员气泡中的拨号：拨打快递员电话，并在10秒后发送外呼记录
 */
final class PhoneClickListener implements View.OnClickListener {

	/**
	 * Refers back to the containing CourierOverlay so we can access its fields.
	 */
	final CourierOverlay overlay;

	PhoneClickListener(CourierOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v) {
		this.overlay.skipNextTap = true;
		CourierLocInfoActivity activity = this.overlay.activity;
		Message msg = new Message();
		msg.getData().putInt("type", 2);
		msg.getData().putString("company_id", activity.courierInfo.getCompanyId());
		msg.getData().putString("phoneno", activity.courierInfo.getCourierPhone());
		msg.getData().putString("courier_id", activity.courierInfo.getCourierId());
		// The 10000 ms delay is counted from this click, whether or not the call connects.
		activity.handler.sendMessageDelayed(msg, 10000);
		// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
		Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + activity.courierInfo.getCourierPhone()));
		activity.startActivity(callIntent);
	}
}
