/*
 * Click handler for a confirmation dialog button. It dismisses the activity's confirmDialog, then
 * asks an OrderCreator bound to the activity to create an order for the stored company and courier
 * ids.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class ExpressSendClickListener2 implements View.OnClickListener {
	
	final QueryFreightListActivity activity;
	
	ExpressSendClickListener2(final QueryFreightListActivity activity,final DialingExpressInfo company){
		this.activity = activity;
		this.companyItem = company;
	}
	
	private final DialingExpressInfo companyItem;

	@Override
	public final void onClick(View v) {
		activity.confirmDialog.dismiss();
		new OrderCreator(activity).createOrder(companyItem.getCompanyId(), companyItem.getCourierId());
	}
}
