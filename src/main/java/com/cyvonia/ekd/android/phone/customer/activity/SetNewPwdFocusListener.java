/*
 * When the new-password field loses focus, shows a warning through the activity if the field's
 * trimmed text is shorter than six characters.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

final class SetNewPwdFocusListener implements View.OnFocusChangeListener {
    final SetNewPwdActivity activity;

    private SetNewPwdFocusListener(SetNewPwdActivity newPwdActivity) {
        super();
        this.activity = newPwdActivity;
    }

    SetNewPwdFocusListener(SetNewPwdActivity newPwdActivity, byte flag) {
        this(newPwdActivity);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String s = activity.newPwdEdit.getText().toString();
            // Length is counted after trimming, so "  abc  " counts as 3 and triggers the warning,
            // as does an empty field.
            if (s.trim().length() < 6)
                activity.showError("密码长度不小于6个字符");
        }
    }
}
