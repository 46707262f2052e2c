/*
 * Click handler for the fifth range row; select is one-based, so 5 stores rangeValues[4], which is
 * 5000.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.view.View;

final class FifthRangeClickListener implements View.OnClickListener {

    final RangeChooserDialog owner;

    FifthRangeClickListener(RangeChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.select(5);
    }

}
