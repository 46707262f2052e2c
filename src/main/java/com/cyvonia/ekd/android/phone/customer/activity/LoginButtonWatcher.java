/*
 * Keeps the login button in step with both input fields. After any text change it rereads the
 * phone and password, and disables login when either is empty or whitespace-only, enabling it
 * otherwise. A password of "   " trims to length 0 and keeps login disabled.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginButtonWatcher implements TextWatcher {
    LoginButtonWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = activity.phoneEdit.getText().toString();
        String password = activity.pwdEdit.getText().toString();
        if (password.trim().length() == 0 || phone.trim().length() == 0) {
            activity.setLoginEnabled(false);
        } else {
            activity.setLoginEnabled(true);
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
