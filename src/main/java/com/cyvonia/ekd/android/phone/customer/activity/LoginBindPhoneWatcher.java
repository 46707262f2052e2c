/*
 * Shows a warning toast when the first character typed into the login-bind phone field is anything
 * other than "1".
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginBindPhoneWatcher implements TextWatcher {
	final LoginBindActivity activity;
	
	private LoginBindPhoneWatcher(LoginBindActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	LoginBindPhoneWatcher(LoginBindActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	public final void afterTextChanged(Editable s) {
		String editGetPhone = activity.phoneEdit.getText().toString();
		// Only a one-character value is inspected, so typing "2" warns, while a longer pasted
		// value is left to the get-code click's full validation.
		if (editGetPhone.length()==1) {
			if(!"1".equals(editGetPhone.substring(0,1))){
				activity.showToast("输入手机号码有误，请重新输入");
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
