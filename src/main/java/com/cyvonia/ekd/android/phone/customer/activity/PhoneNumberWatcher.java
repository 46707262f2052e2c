/*
 * Re-evaluates the binding screen's buttons after the phone field changes. Login needs non-blank
 * phone and code fields, and the code button needs a non-blank phone plus the activity's
 * canSendCode flag.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 电话号码观察者
 */
final class PhoneNumberWatcher implements TextWatcher {

	final BindActivity activity;

	PhoneNumberWatcher(BindActivity bindActivity) {
		this.activity = bindActivity;
	}

	public final void afterTextChanged(Editable s) {
		String phoneNumber = this.activity.phoneEdit.getText().toString();
		String verifyCode = this.activity.registerCodeEdit.getText().toString();
		if (phoneNumber.trim().length() == 0
				|| verifyCode.trim().length() == 0) {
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
			// 手机号须以1开头
			if ((phoneNumber.length() == 1)
					&& (!"1".equals(phoneNumber.substring(0, 1)))) {
				this.activity.showToast("输入手机号码有误，请重新输入");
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
