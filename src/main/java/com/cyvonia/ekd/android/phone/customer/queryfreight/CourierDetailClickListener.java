/*
 * Opens DetailInfoActivity for one courier. The index comes from the clicked view's tag, set by
 * ShowPopupRunnable. The courier's id, company, phone, rating, names and distance are copied from
 * that nearbyItems entry into a DialingExpressInfo of type 2, which travels under the
 * "DialingExpress" key with the "intent_action_courier" action.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class CourierDetailClickListener implements View.OnClickListener
{

	CourierDetailClickListener(final CompanyMarkerOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * Jump to courier detail activity
		 */
		this.overlay.skipNextTap = true;
		int index = Integer.parseInt(v.getTag().toString());
		Intent intent = new Intent();
		intent.setAction("intent_action_courier");
		DialingExpressInfo dialingInfo = new DialingExpressInfo();
		dialingInfo.setType(2);
		dialingInfo.setCompanyId(this.overlay.activity.nearbyItems.get(index).get("company_id").toString());
		dialingInfo.setCourierId(this.overlay.activity.nearbyItems.get(index).get("id").toString());
		dialingInfo.setPhoneNo(this.overlay.activity.nearbyItems.get(index).get("phone").toString());
		// Rating and distance are casts, so they need boxed Float and Integer values; the string
		// fields go through toString, so a null entry throws there.
		dialingInfo.setRating((Float) this.overlay.activity.nearbyItems.get(index).get("rating"));
		dialingInfo.setCompanyName(this.overlay.activity.nearbyItems.get(index).get("company_name").toString());
		dialingInfo.setCourierName(this.overlay.activity.nearbyItems.get(index).get("courier_name").toString());
		dialingInfo.setDistance((Integer) this.overlay.activity.nearbyItems.get(index).get("distance"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("DialingExpress", dialingInfo);
		intent.putExtras(bundle);
		intent.setClass(this.overlay.activity, DetailInfoActivity.class);
		this.overlay.activity.startActivity(intent);
		this.overlay.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	final CompanyMarkerOverlay overlay;

}
