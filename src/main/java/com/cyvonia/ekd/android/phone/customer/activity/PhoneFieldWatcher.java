/*
 * Recomputes the button states of UserIndentityActivity every time the phone field changes, using
 * the same rules as CodeFieldWatcher. Login needs non-blank phone and code, and get-code needs a
 * non-blank phone plus canGetCode.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneFieldWatcher implements TextWatcher {

    private PhoneFieldWatcher(UserIndentityActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. Other classes in the package use this constructor because the
     * one-argument constructor is private.
     */
    PhoneFieldWatcher(UserIndentityActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String phoneNum = activity.phoneInput.getText().toString();
        String verifyCode = activity.registerCodeInput.getText().toString();

        if (phoneNum.trim().length() != 0 && verifyCode.trim().length() != 0) {
            activity.setLoginEnabled(true);
            if (activity.canGetCode) {
                activity.setGetCodeEnabled(true);
            } else {
                activity.setGetCodeEnabled(false);
            }

            // A wrong first digit is flagged only while the field holds exactly one character and
            // the code field is non-blank. For example, typing 2 with a code present shows the
            // toast, while typing 1 does not.
            if (phoneNum.length() == 1) {
                if (!"1".equals(phoneNum.substring(0, 1))) {
                    activity.showToast("输入手机号码有误，请重新输入");
                }
            }
        } else {
            activity.setLoginEnabled(false);
            if (phoneNum.trim().length() == 0) {
                activity.setGetCodeEnabled(false);
            } else if (activity.canGetCode) {
                activity.setGetCodeEnabled(true);
            } else {
                activity.setGetCodeEnabled(false);
            }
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
