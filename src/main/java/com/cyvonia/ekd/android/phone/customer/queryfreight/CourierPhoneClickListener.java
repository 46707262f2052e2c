/*
 * Dials a courier straight from the courier popup. The index comes from the view tag. A type 2
 * DialingExpressInfo is built with company, courier id and phone, stored on the app object, and
 * then a CALL intent is started for that single number, with no choice dialog.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class CourierPhoneClickListener implements View.OnClickListener
{
	CourierPhoneClickListener(final CompanyMarkerOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * 快递员弹窗的拨号
		 */
		int index = Integer.parseInt(v.getTag().toString());
		DialingExpressInfo dialingInfo = new DialingExpressInfo();
		dialingInfo.setType(2);
		dialingInfo.setCompanyId(this.overlay.activity.nearbyItems.get(index).get("company_id").toString());
		dialingInfo.setCourierId(this.overlay.activity.nearbyItems.get(index).get("id").toString());
		dialingInfo.setPhoneNo(this.overlay.activity.nearbyItems.get(index).get("phone").toString());
		// Recorded before the call starts, as in the branch dial path.
		this.overlay.activity.app.setDialingExpress(dialingInfo);
		// The number is read from the map again instead of from dialingInfo, but both come from
		// the same entry.
		Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.overlay.activity.nearbyItems.get(index).get("phone")));
		this.overlay.activity.startActivity(callIntent);
	}

	final CompanyMarkerOverlay overlay;
}
