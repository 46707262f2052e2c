/*
 * Click handler for the second role row; it calls select(1), which stores role value 1 and sends
 * its label.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.view.View;

final class CourierRoleClickListener implements View.OnClickListener {

    final RoleChooserDialog owner;

    CourierRoleClickListener(RoleChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.select(1);
    }

}
