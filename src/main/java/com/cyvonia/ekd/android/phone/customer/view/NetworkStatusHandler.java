/*
 * Handler used as ExpressListFragment's rangeHandler: it takes the chosen range text from msg.obj
 * and calls the activity's searchCompany with code 3.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

/**
 * 用于接收搜索范围选择的结果，并开始新的请求
 */
final class NetworkStatusHandler extends Handler {

	final ExpressListFragment owner;

	NetworkStatusHandler(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	String rangeText = (String) msg.obj;
   	 	owner.activity.searchCompany(rangeText, 3);
    }
}
