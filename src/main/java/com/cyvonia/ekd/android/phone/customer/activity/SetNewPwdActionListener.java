/*
 * Click listener that forwards every click on its view to
 * SetNewPwdActivity.goToIdentityVerification. The activity is its only state.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

final class SetNewPwdActionListener implements View.OnClickListener {
    final SetNewPwdActivity activity;

    private SetNewPwdActionListener(SetNewPwdActivity newPwdActivity) {
        super();
        this.activity = newPwdActivity;
    }

    SetNewPwdActionListener(SetNewPwdActivity newPwdActivity, byte flag) {
        this(newPwdActivity);
    }

    @Override
    public final void onClick(View v) {
        activity.goToIdentityVerification();
    }
}
