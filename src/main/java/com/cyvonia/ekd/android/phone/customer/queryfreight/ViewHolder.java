/*
 * Holds the views of one freight list row, as filled by FreightListAdapter.getView.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    /**
     * The row background, which takes the tap that opens the nearby search.
     */
    public RelativeLayout layout;
    public ImageView logoView;
    public TextView companyNameView;
    public TextView distanceView;
    public TextView freightView;

    ViewHolder() {
    }
}
