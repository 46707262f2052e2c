/*
 * Text watcher for SetNewPwdActivity's password fields. It enables the submit button only when
 * both the new-password and confirm-password fields contain non-whitespace text.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SetNewPwdInputWatcher implements TextWatcher {
    final SetNewPwdActivity activity;
    private boolean forNewPwd;

    public SetNewPwdInputWatcher(SetNewPwdActivity newPwdActivity,
            boolean forNewPwd) {
        super();

        this.activity = newPwdActivity;
        this.forNewPwd = forNewPwd;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String confirmPassword = activity.confirmPwdEdit.getText().toString();
        String newPassword = activity.newPwdEdit.getText().toString();
        // Both fields are reread on every change, so editing either one re-evaluates the pair.
        // Matching, length and format are checked only on submit.
        if (newPassword.trim().length() == 0
                || confirmPassword.trim().length() == 0)
            activity.setSubmitEnabled(false);
        else
            activity.setSubmitEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
