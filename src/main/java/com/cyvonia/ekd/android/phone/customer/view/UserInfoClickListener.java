/*
 * Routes a click on the user info entry. A user with a null or empty id is sent to BindActivity.
 * Any other user is sent to UserInfoActivity. Both paths start from the more fragment's context
 * and apply the left-push slide transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.more.UserInfoActivity;

/** 链接点击回调 */
final class UserInfoClickListener implements View.OnClickListener {
    final MoreFragment owner;

    UserInfoClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // An empty id counts the same as a missing one, so the info screen opens only for a
        // non-empty id.
        if (owner.app.getUserId() == null
                || "".equals(owner.app.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(owner.context, BindActivity.class);
            owner.context.startActivity(intent);
            ((EKDActivity) owner.context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            Intent intent = new Intent();
            intent.setClass(owner.context, UserInfoActivity.class);
            // The context must be an EKDActivity, because it is cast for the transition after the
            // start call.
            owner.context.startActivity(intent);
            ((EKDActivity) owner.context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
