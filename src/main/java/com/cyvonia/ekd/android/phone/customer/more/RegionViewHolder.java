/*
 * Holds one region row's background and text views so RegionAdapter can reuse them.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class RegionViewHolder {
	public RelativeLayout background;
	public TextView text;
}
