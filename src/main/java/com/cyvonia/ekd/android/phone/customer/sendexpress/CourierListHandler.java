/*
 * Main-thread handler for the result of the courier list request, which it always answers by first
 * hiding the progress image. Code 0 carries the parsed couriers in obj. An empty list shows the
 * no-data body. A list with entries is stored on the activity and shown through a new
 * CourierAdapter that gets the activity's toastHandle. Any other code is treated as an error whose
 * obj is the text to toast.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.List;

final class CourierListHandler extends Handler {
	final RegardCourierActivity activity;

	CourierListHandler(RegardCourierActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		CommonUtils.hideView(activity.progressImage);
		if (msg.what == 0) {
			// CourierListTask sends code 0 with the list from parseCourierList.
			List<DialingExpressInfo> couriers = (List<DialingExpressInfo>) msg.obj;
			if (couriers.size() == 0) {
				activity.listview.setVisibility(View.GONE);
				activity.nodatabody.setVisibility(View.VISIBLE);
			} else {
				activity.listview.setVisibility(View.VISIBLE);
				activity.nodatabody.setVisibility(View.GONE);
				// The list is stored before the adapter is built, so CourierMessageHandler can
				// search the same list later.
				activity.courierList = couriers;
				activity.adapter = new CourierAdapter(activity, activity.courierList,
						activity.listview, activity.toastHandle);
				activity.listview.setAdapter(activity.adapter);
			}
		} else {
			// The cast assumes error messages always carry a String in obj.
			String text = (String) msg.obj;
			RegardCourierActivity.showToast(activity, text);
		}
		super.handleMessage(msg);

	}
}
