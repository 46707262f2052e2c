/*
 * Keeps the submit and get-verify-code buttons of ModifyPhoneNumActivity in step with the code and
 * phone fields after each edit. Submit is enabled only when both fields hold non-blank text. The
 * get-code button is enabled only when the phone field is non-blank and the activity's
 * verifyCodeEnabled flag is set. The check runs after the edit, so it always reads the current
 * text of both fields, whichever field changed.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

final class ModifyPhoneNumWatcher implements TextWatcher {

	final ModifyPhoneNumActivity activity;

	private ModifyPhoneNumWatcher(ModifyPhoneNumActivity activity) {
		this.activity = activity;
	}

	// The extra byte only selects this constructor; its value is not used.
	ModifyPhoneNumWatcher(ModifyPhoneNumActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String codeStr = activity.registerVerifyCodeEdit.getText().toString();
		String phoneStr = activity.loginPhoneEdit.getText().toString();

		if (codeStr.trim().length() == 0 || phoneStr.trim().length() == 0) {
			activity.setSubmitEnabled(false);
			if (phoneStr.trim().length() == 0) {
				activity.setGetVerifyCodeEnabled(false);
			} else if(activity.verifyCodeEnabled){
				activity.setGetVerifyCodeEnabled(true);
			} else {
				activity.setGetVerifyCodeEnabled(false);
			}
		} else {
			activity.setSubmitEnabled(true);
			if(activity.verifyCodeEnabled){
				activity.setGetVerifyCodeEnabled(true);
			} else {
				activity.setGetVerifyCodeEnabled(false);
			}
			// The length test uses the untrimmed text, so the warning fires only once exactly six
			// characters are typed. For example, a fifth character shows nothing, and a sixth that
			// InputValidator rejects shows the toast.
			if(codeStr.length() == 6 && !InputValidator.isValidVerifyCode(codeStr)){
				activity.showToast("验证码为6位数字，请重新输入");
			}
		}
	}

}
