/*
 * Click handler for the company dialog's cancel button; it closes the dialog without saving or
 * posting any selection change.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final CompanyListDialog owner;

    CancelClickListener(CompanyListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }

}
