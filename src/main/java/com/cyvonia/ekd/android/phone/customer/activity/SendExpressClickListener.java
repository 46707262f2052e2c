/*
 * Confirm action that first closes the dialog held by DetailInfoActivity. It then asks
 * OrderCreator to create an order for the company id and courier id taken from the
 * DialingExpressInfo given at construction.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class SendExpressClickListener implements View.OnClickListener {
	final DetailInfoActivity activity;
	private final DialingExpressInfo info;

	SendExpressClickListener(DetailInfoActivity activity, DialingExpressInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		this.activity.dialog.dismiss();
		new OrderCreator(this.activity).createOrder(this.info.getCompanyId(), this.info.getCourierId());
	}
}
