/*
 * Returns the place search screen from its result panel to the search panel when clicked.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

final class ReturnToSearchClickListener implements View.OnClickListener {

    final SearchPoiActivity activity;

    private ReturnToSearchClickListener(SearchPoiActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. It only selects this package-visible constructor.
     */
    ReturnToSearchClickListener(SearchPoiActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.backToSearch();
    }
}
