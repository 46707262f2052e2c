/*
 * Closes the feedback screen on click and plays the push-right animation pair;
 * overridePendingTransition runs after finish so the transition applies to this exit.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 返回监听器，装备了这个监听器的控件单击时，关闭反馈界面，返回上一页
 */
final class FeedbackBackListener implements View.OnClickListener {

	final UserFeedbackActivity activity;

	private FeedbackBackListener(UserFeedbackActivity activity) {
		this.activity = activity;
	}

	FeedbackBackListener(UserFeedbackActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
