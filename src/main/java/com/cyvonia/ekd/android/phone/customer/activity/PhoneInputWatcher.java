/*
 * Text watcher for UserIndentityActivity. Its afterTextChanged reads the text of pwdInput without
 * storing it, and the other two callbacks are empty, so edits to the watched field change no state
 * here.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneInputWatcher implements TextWatcher {

    private PhoneInputWatcher(UserIndentityActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored because the one-argument constructor is private.
     */
    PhoneInputWatcher(UserIndentityActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.pwdInput.getText().toString();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final UserIndentityActivity activity;
}
