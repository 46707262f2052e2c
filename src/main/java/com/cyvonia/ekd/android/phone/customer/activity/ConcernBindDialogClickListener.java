/*
 * Confirm action of the verification prompt built by ConcernClickListener, reached from the follow
 * button. It dismisses the dialog stored on DetailInfoActivity, then starts BindActivity with the
 * push-left animation pair.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class ConcernBindDialogClickListener implements View.OnClickListener {
	final ConcernClickListener parent;

	ConcernBindDialogClickListener(ConcernClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		this.parent.activity.dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this.parent.activity, BindActivity.class);
		this.parent.activity.startActivity(intent);
		this.parent.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
