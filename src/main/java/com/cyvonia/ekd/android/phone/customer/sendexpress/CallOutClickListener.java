package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class CallOutClickListener implements View.OnClickListener {
	final RegardCourierActivity activity;

	private final DialingExpressInfo courier;

	CallOutClickListener(RegardCourierActivity regardcourieractivity,
			DialingExpressInfo dialingexpressinfo) {
		this.activity = regardcourieractivity;
		this.courier = dialingexpressinfo;

	}

	@Override
	public final void onClick(View view) {
		activity.deleteNotifyDialog.dismiss();

		new OrderCreator(activity).createOrder(courier.getCompanyId(), courier.getCourierId());
	}
}
