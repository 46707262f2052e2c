package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

/**
 * 验证码观察者
 */
final class VerifyCodeWatcher implements TextWatcher {

	final BindActivity activity;

	VerifyCodeWatcher(BindActivity paramBindActivity) {
		this.activity = paramBindActivity;
	}

	public final void afterTextChanged(Editable s) {
		String phoneNumber = this.activity.verifyCodeEdit.getText().toString();
		String getVerifyCode = this.activity.phoneEdit.getText().toString();
		if (phoneNumber.trim().length() == 0
				|| getVerifyCode.trim().length() == 0) {
			this.activity.setBindButtonEnabled(false);
			if (this.activity.phoneNumber.trim().length() == 0) {
				this.activity.setGetCodeButtonEnabled(false);
			} else if (this.activity.canGetCode) {
				this.activity.setGetCodeButtonEnabled(true);
			} else {
				this.activity.setGetCodeButtonEnabled(false);
			}
		} else {
			if (this.activity.canGetCode) {
				this.activity.setGetCodeButtonEnabled(true);
			} else {
				this.activity.setGetCodeButtonEnabled(false);
			}
			this.activity.setBindButtonEnabled(true);
			if ((phoneNumber.length() == 6)
					&& (!InputValidator.isValidVerifyCode(phoneNumber))) {
				this.activity.showToast("验证码为6位数字，请重新输入");
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
