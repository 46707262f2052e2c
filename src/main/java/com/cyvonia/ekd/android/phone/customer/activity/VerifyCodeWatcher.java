/*
 * Applies the same login and code-button rules as PhoneNumberWatcher, but for edits to the
 * verification-code field. It also shows a toast when InputValidator rejects a six-character code.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

/**
 * 验证码观察者
 */
final class VerifyCodeWatcher implements TextWatcher {

	final BindActivity activity;

	VerifyCodeWatcher(BindActivity bindActivity) {
		this.activity = bindActivity;
	}

	public final void afterTextChanged(Editable s) {
		String verifyCode = this.activity.registerCodeEdit.getText().toString();
		String phoneNumber = this.activity.phoneEdit.getText().toString();
		if (verifyCode.trim().length() == 0
				|| phoneNumber.trim().length() == 0) {
			this.activity.setLoginEnabled(false);
			if (phoneNumber.trim().length() == 0) {
				this.activity.setGetVerifyCodeEnabled(false);
			} else if (this.activity.canSendCode) {
				this.activity.setGetVerifyCodeEnabled(true);
			} else {
				this.activity.setGetVerifyCodeEnabled(false);
			}
		} else {
			if (this.activity.canSendCode) {
				this.activity.setGetVerifyCodeEnabled(true);
			} else {
				this.activity.setGetVerifyCodeEnabled(false);
			}
			this.activity.setLoginEnabled(true);
			// The check runs only at exactly 6 characters and only when the phone is non-blank.
			// "12a456" would be tested, while "12345" or a 7-character entry is never checked
			// here.
			if ((verifyCode.length() == 6)
					&& (!InputValidator.isValidVerifyCode(verifyCode))) {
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
