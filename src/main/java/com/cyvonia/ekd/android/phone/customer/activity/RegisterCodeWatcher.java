/*
 * Keeps RegisterActivity's register and get-code buttons in step with its phone and
 * verification-code fields whenever the code text changes. It rereads both fields from the
 * activity rather than from the edited text. Register is enabled only when both fields hold
 * non-whitespace text. Get-code follows the activity's canGetCode flag but stays off while the
 * phone field is blank.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

final class RegisterCodeWatcher implements TextWatcher {
    final RegisterActivity activity;

    private RegisterCodeWatcher(RegisterActivity register) {
        super();
        this.activity = register;
    }

    RegisterCodeWatcher(RegisterActivity register, byte flag) {
        this(register);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String verifyCode = activity.verifyCodeEdit.getText().toString();
        String phone = activity.phoneEdit.getText().toString();
        // Whitespace-only input counts as empty, so a field holding "   " keeps register disabled.
        if (verifyCode.trim().length() == 0 || phone.trim().length() == 0) {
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
            // Only an entry of exactly six characters is checked, so partial typing never shows
            // the error. Register stays enabled even when InputValidator rejects the six
            // characters.
            if (verifyCode.length() == 6 && !InputValidator.isValidVerifyCode(verifyCode)) {
                activity.showError("验证码为6位数字，请重新输入");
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
