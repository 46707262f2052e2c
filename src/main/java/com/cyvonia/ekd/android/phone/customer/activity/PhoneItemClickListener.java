/*
 * Handles a pick from a phone number list shown in a dialog. The chosen entry's "phoneno" value
 * becomes the courier's current number and the courier is recorded as being dialed. The call then
 * starts and the dialog closes.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

import java.util.HashMap;

final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	private final GreenTitleDialog dialog;
	final DetailInfoActivity activity;

	PhoneItemClickListener(DetailInfoActivity activity, GreenTitleDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes getPhoneList directly, so that list must be in the same order as
		// the rows the adapter shows.
		String phone = (String) ((HashMap) this.activity.express.getPhoneList().get(position)).get("phoneno");
		this.activity.express.setPhoneNo(phone);
		activity.app.setDialingExpress(this.activity.express);
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
		this.activity.startActivity(intent);
		this.dialog.dismiss();
	}
}
