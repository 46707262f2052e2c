package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the four views of a company row; CompanyListAdapter stores it as the row view's tag for
 * reuse.
 */
final class CompanyViewHolder {
    public RelativeLayout background;
    public ImageView logo;
    public TextView companyName;
    public TextView titleLetter;

}
