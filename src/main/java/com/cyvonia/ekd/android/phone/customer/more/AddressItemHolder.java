/*
 * Holds the four views of an address row, filled by AddressListAdapter.getView and stored as the
 * row's tag.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class AddressItemHolder {

	public RelativeLayout rootLayout;
	public TextView addressView;
	public TextView nameView;
	public TextView phoneView;
	
	AddressItemHolder(){
	}

}
