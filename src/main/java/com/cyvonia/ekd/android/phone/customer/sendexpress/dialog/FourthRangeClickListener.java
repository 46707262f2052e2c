/*
 * Click handler for the fourth range row; the one-based select(4) stores rangeValues[3], which is
 * 2000.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.view.View;

final class FourthRangeClickListener implements View.OnClickListener {

    final RangeChooserDialog owner;

    FourthRangeClickListener(RangeChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.select(4);
    }

}
