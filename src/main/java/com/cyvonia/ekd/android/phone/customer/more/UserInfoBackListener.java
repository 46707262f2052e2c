/*
 * Closes the user-info screen on click with the push-right animation pair; the byte marker of the
 * package constructor is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 点击事件监听器，装备了这个监听器的控件单击时，关闭用户信息界面
 */
final class UserInfoBackListener implements View.OnClickListener {

	final UserInfoActivity activity;

	private UserInfoBackListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	UserInfoBackListener(UserInfoActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * 点击事件监听回调方法，关闭当前界面
	 * @param v 控件
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
		// Called after finish so the exit uses these animations instead of the default ones.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
