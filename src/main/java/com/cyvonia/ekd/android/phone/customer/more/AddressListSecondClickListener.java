/*
 * Click listener that calls openNewAddress on the AddressListActivity it holds; the byte marker of
 * the package constructor is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

final class AddressListSecondClickListener implements View.OnClickListener {

	final AddressListActivity activity;

	private AddressListSecondClickListener(AddressListActivity activity) {
		
		this.activity = activity;
	}

	AddressListSecondClickListener(AddressListActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	public final void onClick(View v) {
		activity.openNewAddress();
		
	}
	
}
