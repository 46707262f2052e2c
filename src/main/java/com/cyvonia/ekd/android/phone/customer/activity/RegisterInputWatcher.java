/*
 * Recomputes which register controls are enabled whenever watched text changes. Register needs a
 * non-blank password and phone, and get-code needs a non-blank phone and canGetCode.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterInputWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	private RegisterInputWatcher(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterInputWatcher(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	public final void afterTextChanged(Editable s) {
	  String password = activity.pwdEdit.getText().toString();
		String phone = activity.phoneEdit.getText().toString();
		// Whitespace-only values count as empty, e.g. a password of "  " keeps register disabled.
		if (password.trim().length() == 0 || phone.trim().length() == 0) {
			activity.setRegisterEnabled(false);
		} else {
			activity.setRegisterEnabled(true);
		}
		// During a countdown canGetCode is false, so editing the phone cannot re-enable get-code
		// early.
		activity.setGetVerifyCodeEnabled(phone.trim().length() != 0 && activity.canGetCode);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	}
}
