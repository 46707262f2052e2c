/*
 * Holds references to one row's container, label and icon views, tied to a SuggestionAdapter2.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    public RelativeLayout container;
    public TextView label;
    public ImageView icon;

    final SuggestionAdapter2 adapter;

    private ViewHolder(SuggestionAdapter2 adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored. It only selects this package-visible constructor.
     */
    ViewHolder(SuggestionAdapter2 adapter, byte unused) {
        this(adapter);
    }
}
