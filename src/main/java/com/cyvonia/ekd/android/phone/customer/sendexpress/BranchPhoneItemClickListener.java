/*
 * Handles a tap on one row of the multi-number branch phone dialog: it takes that row's number,
 * stores it with the branch's dialing info on the app, starts a phone call and then closes the
 * dialog.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class BranchPhoneItemClickListener implements AdapterView.OnItemClickListener {

	private final DialingExpressInfo dialingInfo;
	private final GreenTitleDialog dialog;
	final ExpressListAdapter owner;

	BranchPhoneItemClickListener(ExpressListAdapter owner,
			DialingExpressInfo info, GreenTitleDialog dialog) {
		this.owner = owner;
		this.dialingInfo = info;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row position indexes the same phone list that the dialog's SimpleAdapter displays,
		// so each row maps to its own "phoneno" entry.
		String phoneNo = (String) ((HashMap) this.dialingInfo.getPhoneList().get(
				position)).get("phoneno");
		this.dialingInfo.setPhoneNo(phoneNo);
		this.owner.app.setDialingExpress(this.dialingInfo);
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phoneNo));
		this.owner.context.startActivity(intent);
		this.dialog.dismiss();
	}
}
