/*
 * Routes a click on the address list entry. A user with no id is sent to BindActivity. A user with
 * an id is sent to AddressListActivity with an int extra "type" of 0. Both paths use the left-push
 * slide transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.more.AddressListActivity;

final class AddressListClickListener implements View.OnClickListener {
    final MoreFragment owner;

    AddressListClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // A null id and an empty id count the same, as an unbound user, so the address list opens
        // only for a non-empty id.
        if (owner.app.getUserId() == null || "".equals(owner.app.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(owner.context, BindActivity.class);
            owner.context.startActivity(intent);
            ((EKDActivity) owner.context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            Intent intent = new Intent();
            intent.setClass(owner.context, AddressListActivity.class);
            intent.putExtra("type", 0);
            // The context must be an EKDActivity, because it is cast for the transition right
            // after the start call.
            owner.context.startActivity(intent);
            ((EKDActivity) owner.context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
