/*
 * Recomputes the button states of UserIndentityActivity every time the verification-code field
 * changes. Login is enabled only when both the code and phone fields hold non-blank text. Get-code
 * is enabled only when the phone field is non-blank and canGetCode is true. It also shows a toast
 * when a six-character code fails validation.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

final class CodeFieldWatcher implements TextWatcher {

    private CodeFieldWatcher(UserIndentityActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. Other classes in the package use this constructor because the
     * one-argument constructor is private.
     */
    CodeFieldWatcher(UserIndentityActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String verifyCode = activity.registerCodeInput.getText().toString();
        String phoneNo = activity.phoneInput.getText().toString();
        if (verifyCode.trim().length() == 0 || phoneNo.trim().length() == 0) {
            activity.setLoginEnabled(false);
            if (phoneNo.trim().length() == 0) {
                activity.setGetCodeEnabled(false);
            } else if (activity.canGetCode) {
                activity.setGetCodeEnabled(true);
            } else {
                activity.setGetCodeEnabled(false);
            }
        } else {
            activity.setLoginEnabled(true);
            if (activity.canGetCode) {
                activity.setGetCodeEnabled(true);
            } else {
                activity.setGetCodeEnabled(false);
            }

            // The toast can fire only when the code is exactly six characters long. For example,
            // 12a45b is checked and warns if isValidVerifyCode rejects it, while 12a4 is never
            // checked.
            if ((verifyCode.length() == 6) && (!InputValidator.isValidVerifyCode(verifyCode)))
                activity.showToast("验证码为6位数字，请重新输入");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final UserIndentityActivity activity;
}
