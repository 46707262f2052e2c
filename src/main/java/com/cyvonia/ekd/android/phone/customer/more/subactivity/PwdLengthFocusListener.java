/*
 * When the new-password field loses focus, shows a toast if its text, trimmed of surrounding
 * whitespace, is shorter than six characters; gaining focus does nothing.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

final class PwdLengthFocusListener implements View.OnFocusChangeListener {

	final ModifyPwdActivity activity;

	private PwdLengthFocusListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	// The extra byte only selects this constructor; its value is not used.
	PwdLengthFocusListener(ModifyPwdActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String newPwd;

		if (!hasFocus) {
			newPwd = activity.newPwdEdit.getText().toString();
			// For example, "  ab12  " trims to four characters and triggers the warning.
			if (newPwd.trim().length() < 6) {
				ModifyPwdActivity.showToast(activity, "密码长度不小于6个字符");
			}
		}
	}

}
