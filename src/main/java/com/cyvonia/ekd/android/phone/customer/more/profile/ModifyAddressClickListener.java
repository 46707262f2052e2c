/*
 * Handles the modify button by closing the menu and opening NewAddressActivity for the selected
 * address.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.NewAddressActivity;

final class ModifyAddressClickListener implements View.OnClickListener {
	final AddressOperateDialog owner;

	ModifyAddressClickListener(AddressOperateDialog operateDialog) {
		owner = operateDialog;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();

		Intent intent = new Intent();
		intent.setClass(owner.context, NewAddressActivity.class);
		intent.putExtra("type", owner.type);
		intent.putExtra("position", owner.position);
		// The address, its type and list position go with operate 1 and request code 2, so the
		// result returns to AddressListActivity's onActivityResult; addrInfo must be Serializable
		// or Parcelable to be an extra.
		intent.putExtra("operate", 1);
		intent.putExtra("addrInfo", owner.addressInfo);
		if (owner.activity != null) {
			owner.activity.startActivityForResult(intent, 2);
			owner.activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
