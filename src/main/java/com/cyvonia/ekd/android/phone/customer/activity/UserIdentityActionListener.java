/*
 * Click listener that forwards every click on its view to UserIndentityActivity.goLogin. The
 * activity is its only state.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

final class UserIdentityActionListener implements android.view.View.OnClickListener {
    final UserIndentityActivity activity;

    private UserIdentityActionListener(UserIndentityActivity identity) {
        super();
        this.activity = identity;
    }

    UserIdentityActionListener(UserIndentityActivity identity, byte flag) {
        this(identity);
    }

    @Override
    public final void onClick(View view) {
        activity.goLogin();
    }
}
