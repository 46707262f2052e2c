/*
 * On click, opens the RegardManager screen from UserInfoActivity with an explicit intent and
 * slides it in with the push-left animation pair.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 打开 RegardManager 界面的监听器
 */
final class UserInfoRegardClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoRegardClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, RegardManager.class);
		activity.startActivity(intent);
		// Must follow startActivity for the transition to apply to the new screen.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
