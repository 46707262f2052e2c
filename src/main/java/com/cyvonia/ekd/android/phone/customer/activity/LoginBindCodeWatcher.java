/*
 * Watches the login-bind verification code field and shows a warning toast when a six-character
 * entry fails validation.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

final class LoginBindCodeWatcher implements TextWatcher {
	final LoginBindActivity activity;
	
	private LoginBindCodeWatcher(LoginBindActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	LoginBindCodeWatcher(LoginBindActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	public final void afterTextChanged(Editable s) {
		String verifyCode = activity.codeEdit.getText().toString();
		// Only a value of exactly six characters is checked, so partial input such as "123" raises
		// no toast while the user is still typing.
		if (verifyCode.length()==6) {
			boolean valid = InputValidator.isValidVerifyCode(verifyCode);
			if(!valid){
				activity.showToast("验证码为6位数字，请重新输入");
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
