/*
 * Holds the four views of one company row, found once in CompanyListAdapter.getView and stored as
 * a view tag so they can be reused.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CompanyItemHolder {
	public TextView nameText;
	public ImageView logoImage;
	public ImageView checkImage;
	public RelativeLayout background;
}
