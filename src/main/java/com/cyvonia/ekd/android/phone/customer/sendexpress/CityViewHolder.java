/*
 * Caches a city row's background layout and name label, which are found once when the row is
 * inflated and kept as the view's tag.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.RelativeLayout;
import android.widget.TextView;

/*

 * 城市列表信息

 */

final class CityViewHolder {
	public RelativeLayout layout;
	public TextView nameText;
	final CityListAdapter adapter;

	CityViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}

}
