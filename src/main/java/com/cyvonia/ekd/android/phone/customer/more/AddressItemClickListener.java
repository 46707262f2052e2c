/*
 * Handles a click on one address row, bound to its position when the row was built. With adapter
 * type 0 it opens NewAddressActivity to edit the entry, with operate 1 and request code 2, passing
 * the AddressInfo as an extra. Any other type hands the position back to the list activity as the
 * chosen address.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.NewAddressActivity;

import java.io.Serializable;

final class AddressItemClickListener implements View.OnClickListener {
	final AddressListAdapter adapter;
	private final int position;
	
	AddressItemClickListener(AddressListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public final void onClick(View v) {
		if(adapter.type == 0){
			Intent intent = new Intent();
			intent.setClass(adapter.context, NewAddressActivity.class);
			intent.putExtra("type", adapter.type);
			intent.putExtra("position", position);
			intent.putExtra("operate", 1);
			// The cast requires the stored item to implement Serializable, otherwise it throws
			// here.
			intent.putExtra("addrInfo", (Serializable)adapter.items.get(position));
			if(adapter.addressListActivity != null){
				adapter.addressListActivity.startActivityForResult(intent, 2);
			}
			adapter.addressListActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			adapter.addressListActivity.selectAddress(position);
		}
	}
}
