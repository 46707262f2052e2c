/*
 * Closes the place search screen on a click and plays the push-right slide animation as it leaves.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class FinishClickListener implements View.OnClickListener {

    final SearchPoiActivity activity;

    private FinishClickListener(SearchPoiActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. It only selects this package-visible constructor, which
     * forwards to the private one.
     */
    FinishClickListener(SearchPoiActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
}
