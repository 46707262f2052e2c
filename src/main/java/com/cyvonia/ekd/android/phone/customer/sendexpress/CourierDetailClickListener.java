/*
 * Opens the detail screen for a courier row. It copies the row's company id, distance, courier id,
 * phone number, rating and names into a DialingExpressInfo marked type 2. It bundles that info
 * under "DialingExpress" and starts DetailInfoActivity for a result, with a slide-in animation.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class CourierDetailClickListener implements View.OnClickListener {
	private final HashMap item;
	final ExpressListAdapter owner;

	CourierDetailClickListener(ExpressListAdapter owner, HashMap item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("intent_action_courier");
		DialingExpressInfo info = new DialingExpressInfo();
		info.setType(2);
		info.setCompanyId(this.item.get("company_id").toString());
		// Distance must be stored as an Integer and rating as a Float in the row map, or these
		// casts throw.
		info.setDistance((Integer) this.item.get("distance"));
		info.setCourierId(this.item.get("id").toString());
		info.setPhoneNo(this.item.get("phone").toString());

		info.setRating((Float) this.item.get("rating"));

		info.setCompanyName(this.item.get("company_name").toString());
		info.setCourierName(this.item.get("courier_name").toString());
		Bundle bundle = new Bundle();
		bundle.putSerializable("DialingExpress", info);
		intent.putExtras(bundle);
		intent.putExtra("intent_from_send_express", true);
		// Unlike the branch detail, this screen is started with request code 10, so the hosting
		// EKDActivity receives a result callback carrying that code.
		intent.setClass(this.owner.context, DetailInfoActivity.class);
		((EKDActivity) this.owner.context).startActivityForResult(intent, 10);
		((EKDActivity) this.owner.context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}
}
