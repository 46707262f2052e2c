/*
 * Routes clicks on the user-info rows by view id. The sex row shows a SexChooser dialog built with
 * the activity, its app and its handler. The password, user-name and phone-number rows open their
 * edit screens with the push-left animation. Clicks from any other view match no case and do
 * nothing.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.profile.SexChooser;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPhoneNumActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPwdActivity;

/**
 *用户信息界面控件单击事件监听器
 */
final class UserInfoItemClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	private UserInfoItemClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	UserInfoItemClickListener(UserInfoActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		// Matching on view id lets one listener instance serve every row it is attached to.
		switch (v.getId()) {
		case R.id.list_item_sex:
			LayoutInflater.from(activity);
			new SexChooser(activity, activity.app, activity.handler).showDialog();
			break;
		// This branch and the two below differ only in the target activity class.
		case R.id.list_item_modifypwd:
			intent = new Intent();
			intent.setClass(activity, ModifyPwdActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.list_item_username:
			intent = new Intent();
			intent.setClass(activity, ModifyNameActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.list_item_phonenum:
			intent = new Intent();
			intent.setClass(activity, ModifyPhoneNumActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
}
