package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SetNewPwdInputWatcher implements TextWatcher {
    final SetNewPwdActivity activity;
    private boolean enabled;

    public SetNewPwdInputWatcher(SetNewPwdActivity newPwdActivity,
            boolean enable) {
        super();

        this.activity = newPwdActivity;
        this.enabled = enable;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String confirmPassword = activity.confirmPwdEdit.getText().toString();
        String newPassword = activity.newPwdEdit.getText().toString();
        if (newPassword.trim().length() == 0
                || confirmPassword.trim().length() == 0)
            activity.setSubmitEnabled(false);
        else
            activity.setSubmitEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }
}
