package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.List;

final class CourierListHandler extends Handler {
	final RegardCourierActivity activity;

	CourierListHandler(RegardCourierActivity regardcourieractivity) {
		super();
		this.activity = regardcourieractivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		CommonUtils.hideView(activity.progressView);
		if (msg.what == 0) {
			List<DialingExpressInfo> list1 = (List<DialingExpressInfo>) msg.obj;
			if (list1.size() == 0) {
				activity.listView.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.noDataLayout.setVisibility(View.GONE);
				activity.courierList = list1;
				activity.loader = new CourierAdapter(activity, activity.courierList,
						activity.listView, activity.toastHandler);
				activity.listView.setAdapter(activity.loader);
			}
		} else {
			String s = (String) msg.obj;
			RegardCourierActivity.showMessage(activity, s);
		}
		super.handleMessage(msg);

	}
}
