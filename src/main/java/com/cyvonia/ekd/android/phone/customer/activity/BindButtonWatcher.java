package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 
 * 检测获取验证码按钮状态
 */
final class BindButtonWatcher implements TextWatcher {
	
	final BindActivity activity;
	
	BindButtonWatcher(BindActivity paramBindActivity) {
		this.activity = paramBindActivity;
	}

	public final void afterTextChanged(Editable arg1) {
		String str1 = this.activity.verifyCodeEdit.getText().toString();
		String str2 = this.activity.phoneEdit.getText().toString();
		if ((str1.trim().length() == 0) || (str2.trim().length() == 0)) {
			this.activity.setLoginEnabled(false);
			this.activity.setGetVerifyCodeEnabled(str2.trim().length() != 0 && this.activity.canSendCode);
		} else {
			this.activity.setLoginEnabled(true);
			this.activity.setGetVerifyCodeEnabled(this.activity.canSendCode);
		}
	}

	public final void beforeTextChanged(CharSequence arg1, int arg2, int arg3,
			int arg4) {
	}

	public final void onTextChanged(CharSequence arg1, int arg2, int arg3,
			int arg4) {
	}
}
