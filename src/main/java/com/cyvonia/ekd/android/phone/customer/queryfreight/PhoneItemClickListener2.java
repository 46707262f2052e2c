/*
 * Handles a choice in a GreenTitleDialog that lists a branch's numbers. The row position selects
 * an entry in the DialingExpressInfo's phone list. That number is stored on the info and on the
 * app object, dialed with a CALL intent, and the dialog is closed.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class PhoneItemClickListener2 implements AdapterView.OnItemClickListener
{
	private final DialingExpressInfo dialingInfo;
	private final GreenTitleDialog dialog;
	
	PhoneItemClickListener2(final LimitedSearchNearbyActivity activity, final DialingExpressInfo dialingInfo, final GreenTitleDialog dialog)
	{
		this.activity = activity;
		this.dialingInfo = dialingInfo;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Position must follow the phone list's order, so position 1 dials the second number; the
		// HashMap cast matches the maps that BranchPhoneClickListener builds.
		String mobile = (String) ((HashMap<String, Object>) this.dialingInfo.getPhoneList().get(position)).get("phoneno");
		this.dialingInfo.setPhoneNo(mobile);
		this.activity.app.setDialingExpress(this.dialingInfo);
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
		this.activity.startActivity(phoneIntent);
		// Dismissed only after the call intent has been started.
		dialog.dismiss();
	}

	final LimitedSearchNearbyActivity activity;
}
