/*
 * Handles the add-regard dialog's cancel button. It clears manager.counting so that submit is
 * blocked again, sends message 1 to the manager's handler, and dismisses the dialog.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.os.Message;
import android.view.View;

final class CancelRegardClickListener2 implements View.OnClickListener {
	final AddRegardClickListener listener;
	
	CancelRegardClickListener2(AddRegardClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		listener.manager.counting = false;
		Message msg = new Message();
		msg.what = 1;
		listener.manager.handler.sendMessage(msg);
		listener.manager.addDialog.dismiss();
	}
}
