/*
 * Opens the about screen when clicked. It starts AboutActivity from the more fragment's context
 * and applies the left-push slide transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.more.AboutActivity;

/** 链接点击回调 */
final class AboutClickListener implements View.OnClickListener {
    final MoreFragment owner;

    AboutClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The same context is cast to EKDActivity for the transition, so it must be that activity
        // type or the click throws ClassCastException.
        intent.setClass(owner.context, AboutActivity.class);
        owner.context.startActivity(intent);
        ((EKDActivity) owner.context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
