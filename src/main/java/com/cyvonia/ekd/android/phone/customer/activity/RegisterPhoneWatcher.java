/*
 * Does the same work as the code-field watcher, but for changes to the phone field. It rereads
 * both fields from RegisterActivity on every change. Register is enabled only when both fields are
 * non-blank. Get-code is enabled only when the phone is non-blank and canGetCode is set.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    private RegisterPhoneWatcher(RegisterActivity register) {
        super();
        this.activity = register;
    }

    RegisterPhoneWatcher(RegisterActivity register, byte flag) {
        this(register);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String phone = activity.phoneEdit.getText().toString();
        String verifyCode = activity.verifyCodeEdit.getText().toString();
        if (phone.trim().length() == 0 || verifyCode.trim().length() == 0) {
            activity.setRegisterEnabled(false);
            if (phone.trim().length() == 0) {
                activity.setGetVerifyCodeEnabled(false);
            } else if (activity.canGetCode) {
                activity.setGetVerifyCodeEnabled(true);
            } else {
                activity.setGetVerifyCodeEnabled(false);
            }
        } else {
            if (activity.canGetCode) {
                activity.setGetVerifyCodeEnabled(true);
            } else {
                activity.setGetVerifyCodeEnabled(false);
            }
            activity.setRegisterEnabled(true);
            // Only the first typed character is checked. The field must hold exactly one character
            // that is not "1": "5" shows the error, but "51" does not, because longer input skips
            // the check.
            if (phone.length() == 1 && !"1".equals(phone.substring(0, 1))) {
                activity.showError("输入手机号码有误，请重新输入");
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start,
            int before, int count) {
    }
}
