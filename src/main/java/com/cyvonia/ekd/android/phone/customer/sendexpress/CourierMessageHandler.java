/*
 * Main-thread handler for courier updates. Code 1 carries "position" and "courierid" in its
 * bundle. It marks the first courier in the activity's list whose id equals that courierid, then
 * reloads the photo at that position through the adapter. Code 13715 shows msg.obj as a toast.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.List;

final class CourierMessageHandler extends Handler {
	final RegardCourierActivity activity;

	CourierMessageHandler(RegardCourierActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1: {

			Bundle bundle = msg.getData();
			if (bundle != null) {
				int position = bundle.getInt("position");
				String courierId = bundle.getString("courierid");
				// The search stops at the first match. If no id matches, nothing is marked, but
				// the photo refresh below still runs.
				for (int k = 0; k < activity.courierList.size(); k++) {
					String id = ((DialingExpressInfo) activity.courierList.get(k)).getCourierId();
					// getCourierId is called on each entry, so every courier in the list needs a
					// non-null id.
					if (id.equals(courierId)) {
						((DialingExpressInfo) activity.courierList.get(k)).markSelected();
						break;
					}
				}
				CourierAdapter courieradapter = activity.adapter;
				List<DialingExpressInfo> list = activity.courierList;
				courieradapter.refreshPhoto(position);
			}
			break;
		}
		case 13715:
			RegardCourierActivity.showToast(activity, msg.obj.toString());
			break;
		}

	}
}
