/*
 * Switches tabs on the add-waybill screen: message.what is the tab index, which is selected while
 * only the matching body is shown.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 添加运单页面顶部tab切换：选中tab并显示对应的内容区
 */
final class TabHandler extends Handler {
	final AddWaybillActivity activity;

	TabHandler(AddWaybillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.tabView.selectTab(message.what);
		// E.g. what = 1 makes body 1 VISIBLE and all others GONE; an index outside the array hides
		// every body.
		for (int i = 0; i < activity.bodies.length; i++) {
			activity.bodies[i].setVisibility(i == message.what ? View.VISIBLE : View.GONE);
		}
	}
}
