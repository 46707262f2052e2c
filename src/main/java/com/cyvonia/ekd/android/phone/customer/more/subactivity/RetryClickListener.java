/*
 * Dialog button listener for a failed password change that posts message 1 and then message 3 to
 * ModifyPwdActivity's handler, in that order.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener{

	final ChangePwdCallback callback;

	RetryClickListener(ChangePwdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.handler.sendEmptyMessage(1);
		callback.activity.handler.sendEmptyMessage(3);
	}
}
