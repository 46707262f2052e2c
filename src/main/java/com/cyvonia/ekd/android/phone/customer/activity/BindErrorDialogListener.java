/*
 * Positive-button listener for the bind failure dialog built by BindResponseHandler. A tap sends
 * message 1 and then message 3 to the bind activity's handler.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class BindErrorDialogListener implements DialogInterface.OnClickListener {
	final BindResponseHandler callback;
	
    BindErrorDialogListener(BindResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.handler.sendEmptyMessage(1);
		callback.activity.handler.sendEmptyMessage(3);
    }
}
