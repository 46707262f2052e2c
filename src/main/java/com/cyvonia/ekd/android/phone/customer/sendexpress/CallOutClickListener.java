/*
 * Click handler that dismisses the activity's deleteNotifyDialog and then starts an order for the
 * courier it was built with, passing that courier's company id and courier id to a new
 * OrderCreator bound to the same activity.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class CallOutClickListener implements View.OnClickListener {
	final RegardCourierActivity activity;

	private final DialingExpressInfo courier;

	CallOutClickListener(RegardCourierActivity activity,
			DialingExpressInfo courier) {
		this.activity = activity;
		this.courier = courier;

	}

	@Override
	public final void onClick(View view) {
		// The dialog is dismissed before the order starts, so the dialog is closed even when order
		// creation goes on to fail.
		activity.deleteNotifyDialog.dismiss();

		new OrderCreator(activity).createOrder(courier.getCompanyId(), courier.getCourierId());
	}
}
