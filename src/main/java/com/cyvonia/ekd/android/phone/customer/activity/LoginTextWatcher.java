/*
 * Enables or disables login from both fields, like LoginButtonWatcher. It also shows an
 * invalid-number toast when the phone holds exactly one character that is not "1". The toast
 * appears only when both fields are non-blank.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {
    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = activity.phoneEdit.getText().toString();
        String password = activity.pwdEdit.getText().toString();
        if (phone.trim().length() == 0 || password.trim().length() == 0) {
            activity.setLoginEnabled(false);
        } else {
            activity.setLoginEnabled(true);
            // A phone of "2" has length 1 and does not start with "1", so the toast shows. Phones
            // "1" and "23" both return here without it.
            if ((phone.length() != 1)
                    || ("1".equals(phone.substring(0, 1)))) {
                return;
            }
            activity.showToast("输入手机号码有误，请重新输入");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final LoginActivity activity;
}
