/*
 * Re-evaluates the binding screen's buttons after any edit. Login is enabled only when both the
 * password and phone fields hold non-blank text.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 
 * 检测获取验证码按钮状态
 */
final class BindButtonWatcher implements TextWatcher {
	
	final BindActivity activity;
	
	BindButtonWatcher(BindActivity bindActivity) {
		this.activity = bindActivity;
	}

	public final void afterTextChanged(Editable s) {
		String password = this.activity.pwdEdit.getText().toString();
		String phone = this.activity.phoneEdit.getText().toString();
		if ((password.trim().length() == 0) || (phone.trim().length() == 0)) {
			this.activity.setLoginEnabled(false);
		} else {
			this.activity.setLoginEnabled(true);
		}
		// The code button needs a non-blank phone as well, and it stays disabled while canSendCode
		// is false, whatever the phone field holds.
		this.activity.setGetVerifyCodeEnabled(phone.trim().length() != 0 && this.activity.canSendCode);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
