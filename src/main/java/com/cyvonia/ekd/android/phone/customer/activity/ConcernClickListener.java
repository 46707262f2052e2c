/*
 * Handles the follow button on DetailInfoActivity. A user with a user id toggles the follow state
 * through the activity. Otherwise a prompt explains that only verified users can follow couriers,
 * and its confirm button leads to BindActivity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

final class ConcernClickListener implements View.OnClickListener {
	final DetailInfoActivity activity;

	private ConcernClickListener(DetailInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is never read; it only separates this constructor from the private one.
	 */
	ConcernClickListener(DetailInfoActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		// TextUtils.isEmpty treats null and "" the same way, so both show the prompt.
		if (!TextUtils.isEmpty(this.activity.app.getUserId())) {
			this.activity.toggleRegard();
		} else {
			this.activity.dialog = new GreenTitleDialog(activity);
			this.activity.dialog.setMessagePadding(0);
			this.activity.dialog.setTitleText("提示信息");
			this.activity.dialog.setMessage("验证用户才能关注快递员，请先验证手机号。");
			this.activity.dialog.setConfirmText("去验证");
			this.activity.dialog.setCancelText("取消");
			this.activity.dialog.setConfirmListener(new ConcernBindDialogClickListener(this));
			this.activity.dialog.display();
		}
	}
}
