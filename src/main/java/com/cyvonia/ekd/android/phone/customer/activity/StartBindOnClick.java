/*
 * Dismisses the verify dialog, then starts BindActivity with a left-push transition. EKDActivity
 * is not finished, so it stays on the back stack beneath the bind screen.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class StartBindOnClick implements View.OnClickListener {
    StartBindOnClick(EKDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.verifyDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, BindActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    private final EKDActivity activity;
}
