/*
 * Opens UserIndentityActivity with the activity's requestParam as the "request_url" extra. It then
 * finishes the login screen with a left-push transition, so back navigation does not land on it.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class OpenIdentityOnClick implements View.OnClickListener {
    OpenIdentityOnClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, UserIndentityActivity.class);
        intent.putExtra("request_url", activity.requestParam);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    private final LoginActivity activity;
}
