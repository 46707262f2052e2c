/*
 * Click handler for the courier pop-up layout that opens DetailInfoActivity. It first sets the
 * overlay's skipNextTap so the map tap that follows does not hide the pop-up. It then copies the
 * courier's order, id, phone, rating, company, name and distance into a DialingExpressInfo of type
 * 2. That object is passed serialized under the key DialingExpress, and the activity starts with a
 * slide-left transition.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class OpenDetailClickListener implements View.OnClickListener {

	/**
	 * Refers back to the containing CourierOverlay so we can access its fields.
	 */
	final CourierOverlay overlay;	
	
	OpenDetailClickListener(CourierOverlay overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public final void onClick(View v) {
		this.overlay.skipNextTap = true;
		Integer.parseInt(v.getTag().toString());
		Intent intent=new Intent();
	    intent.setAction("intent_action_courier");
	    DialingExpressInfo dialingExpress =new DialingExpressInfo();
	    dialingExpress.setType(2);
	    dialingExpress.setOrderId(this.overlay.activity.courierInfo.getOrderId());
	    dialingExpress.setCourierId(this.overlay.activity.courierInfo.getCourierId());
	    dialingExpress.setPhoneNo(this.overlay.activity.courierInfo.getCourierPhone());
	    dialingExpress.setRating((float)this.overlay.activity.courierInfo.getRating());
	    dialingExpress.setCompanyName(this.overlay.activity.courierInfo.getCompanyName());
	    dialingExpress.setCourierName(this.overlay.activity.courierInfo.getCourierName());
	    dialingExpress.setDistance(this.overlay.activity.courierInfo.getDistance());
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("DialingExpress", dialingExpress);
	    intent.putExtras(bundle);
	    intent.setClass(this.overlay.activity, DetailInfoActivity.class);
	    this.overlay.activity.startActivity(intent);
	    // overridePendingTransition must come right after startActivity to apply to this
	    // transition.
	    this.overlay.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
