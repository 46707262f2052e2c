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
		
		CommonUtils.hideView(activity.pd);
		if (msg.what == 0) {
			List<DialingExpressInfo> list1 = (List<DialingExpressInfo>) msg.obj;
			if (list1.size() == 0) {
				activity.listview.setVisibility(View.GONE);
				activity.nodatabody.setVisibility(View.VISIBLE);
			} else {
				activity.listview.setVisibility(View.VISIBLE);
				activity.nodatabody.setVisibility(View.GONE);
				activity.courierList = list1;
				activity.adapter = new CourierAdapter(activity, activity.courierList,
						activity.listview, activity.toastHandle);
				activity.listview.setAdapter(activity.adapter);
			}
		} else {
			String s = (String) msg.obj;
			RegardCourierActivity.showToast(activity, s);
		}
		super.handleMessage(msg);

	}
}
