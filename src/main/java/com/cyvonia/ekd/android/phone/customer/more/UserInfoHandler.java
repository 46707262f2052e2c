/*
 * Dispatches messages for UserInfoActivity by their what code: 0 refreshes the shown user info, 1
 * opens ModifyPwdActivity and 2 opens ModifyPhoneNumActivity, both with the push-left animation.
 * Other codes are ignored.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPhoneNumActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPwdActivity;

/**
 *用户信息界面消息处理器
 */
final class UserInfoHandler extends Handler {

	final UserInfoActivity activity;

	private UserInfoHandler(UserInfoActivity activity) {
		// The no-argument Handler constructor binds to the looper of the creating thread, so this
		// must be built on a thread that has one.
		super();
		this.activity = activity;
	}

	UserInfoHandler(UserInfoActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		case 0:
			activity.refreshUserInfo();
			break;
		case 1:
			intent = new Intent();
			intent.setClass(activity, ModifyPwdActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 2:
			intent = new Intent();
			intent.setClass(activity, ModifyPhoneNumActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
