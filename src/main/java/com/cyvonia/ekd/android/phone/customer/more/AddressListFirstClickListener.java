/*
 * Click listener that hands control to finishWithResult on the AddressListActivity it holds; the
 * byte marker of the package constructor is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

final class AddressListFirstClickListener implements View.OnClickListener {
	
	
	final AddressListActivity activity;
	
	private AddressListFirstClickListener(AddressListActivity activity) {
		
		this.activity = activity;
	}

	AddressListFirstClickListener(AddressListActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
		
	}
	
}
