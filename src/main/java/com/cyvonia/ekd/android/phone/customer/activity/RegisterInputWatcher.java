package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterInputWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	private RegisterInputWatcher(RegisterActivity loginregisteractivity) {
		activity = loginregisteractivity;
	}

	RegisterInputWatcher(RegisterActivity loginregisteractivity, byte b) {
		this(loginregisteractivity);
	}

	public final void afterTextChanged(Editable s) {
	  String editGetVerify = activity.loginVerifyCodeEdit.getText().toString();
		String editGetPhone = activity.phoneEdit.getText().toString();
		if (editGetVerify.trim().length() == 0 || editGetPhone.trim().length() == 0) {
			activity.setRegisterEnabled(false);
      activity.setGetVerifyCodeEnabled(editGetPhone.trim().length() != 0 && activity.canGetCode);
		} else {
			activity.setRegisterEnabled(true);
      activity.setGetVerifyCodeEnabled(editGetPhone.trim().length() != 0 && activity.canGetCode);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	}
}
