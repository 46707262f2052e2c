/*
 * Updates BindActivity's views and fields in response to messages, reading the message's what code
 * and, for code 0, its obj text; codes without a case, such as 4, do nothing. The canSendCode flag
 * set here is what BindButtonWatcher, PhoneNumberWatcher and VerifyCodeWatcher check before
 * enabling the code button.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

/**
 * 手机号验证
 */
final class BindActivityHandler extends Handler {
	final BindActivity activity;

	BindActivityHandler(BindActivity activity) {
		this.activity = activity;
	}

	/**
	 * 根据消息类型更新界面：
	 * 
	 * 0：禁用获取验证码按钮并显示消息文字
	 * 1：恢复获取验证码按钮
	 * 2：隐藏加载框
	 * 3：隐藏加载框，启用按钮
	 * 5：验证成功，关闭页面
	 * 
	 * @param msg
	 */
	public final void handleMessage(Message msg) {
		int padding;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.setGetVerifyCodeEnabled(false);
			padding = DisplayUtil.getPadding(activity.context);
			activity.getVerifyCodeButton.setPadding(padding, 0, padding, 0);
			// For code 0, msg.obj must be a String, or this cast throws ClassCastException.
			activity.setVerifyCodeButtonText((String)msg.obj);
			break;
		case 1:
			activity.getVerifyCodeButton.setBackgroundResource(R.drawable.btn_get_verifycode_x);
			activity.setVerifyCodeButtonText("获取验证码");
			activity.canSendCode = true;
			activity.getVerifyCodeButton.setEnabled(true);
			activity.getVerifyCodeButton.setClickable(true);
			break;
		case 2:
			CommonUtils.hideView(this.activity.loginProgress);
			break;
		case 3:
			CommonUtils.hideView(this.activity.loginProgress);
			// Code 3 also re-enables login and the code button, while code 2 only hides the
			// progress view and leaves both buttons as they were.
			activity.setLoginEnabled(true);
			activity.setGetVerifyCodeEnabled(true);
			break;
		case 5:
			Toast.makeText(this.activity, "验证成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
