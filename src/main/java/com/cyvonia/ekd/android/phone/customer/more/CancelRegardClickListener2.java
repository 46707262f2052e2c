package com.cyvonia.ekd.android.phone.customer.more;

import android.os.Message;
import android.view.View;

final class CancelRegardClickListener2 implements View.OnClickListener {
	final AddRegardClickListener dialog;
	
	CancelRegardClickListener2(AddRegardClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.manager.counting = false;
		Message msg = new Message();
		msg.what = 1;
		dialog.manager.handler.sendMessage(msg);
		dialog.manager.regardDataHelper.dismiss();
	}
}
