/*
 * Handles the call button on DetailInfoActivity. A user with a non-empty user id dials the
 * courier's number straight away. Anyone else sees a prompt asking them to verify their phone
 * number first, and its confirm button leads on through CallVerifyDialogClickListener.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

final class CallButtonClickListener implements View.OnClickListener {
	final DetailInfoActivity activity;

	CallButtonClickListener(DetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null user id and an empty one both count as unverified. Before the call intent starts,
		// the express is stored on the application as the courier being dialed.
		if (activity.app.getUserId() != null && !"".equals(activity.app.getUserId())) {
			activity.app.setDialingExpress(this.activity.express);
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.activity.express.getPhoneNo()));
			activity.startActivity(intent);
		} else {
			// The dialog is kept on the activity, so the confirm listener can reach it later and
			// dismiss it.
			activity.dialog = new GreenTitleDialog(activity);
			activity.dialog.setMessagePadding(0);
			activity.dialog.setTitleText("提示信息");
			activity.dialog.setMessage("为了方便快递员与您联系，请先验证手机号。");
			activity.dialog.setConfirmText("去验证");
			activity.dialog.setCancelText("取消");
			activity.dialog.setConfirmListener(new CallVerifyDialogClickListener(this));
			activity.dialog.display();
		}
	}
}
