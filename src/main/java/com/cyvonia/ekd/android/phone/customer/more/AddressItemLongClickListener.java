/*
 * Handles a long press on one address row by opening an AddressOperateDialog for the AddressInfo
 * at its bound position, with the adapter's context, app, handler and type.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.more.profile.AddressOperateDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

final class AddressItemLongClickListener implements View.OnLongClickListener {
	final AddressListAdapter adapter;
	private final int position;
	
	AddressItemLongClickListener(AddressListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public final boolean onLongClick(View v) {
		AddressOperateDialog dialog = new AddressOperateDialog(adapter.context,adapter.app,adapter.handler,(AddressInfo)adapter.items.get(position), position, adapter.type);
		dialog.show();
		// Returning true consumes the long press, so the row's click listener does not also fire.
		return true;
	}
}
