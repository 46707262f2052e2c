/*
 * Handler used as ExpressListFragment's roleHandler: it takes the chosen role text from msg.obj
 * and calls the activity's searchCompany with code 5.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

/**
 * 用于接收角色选择对话框发送的数据，并开始新的请求
 */
final class LocationStatusHandler extends Handler {

	final ExpressListFragment owner;

	LocationStatusHandler(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	String roleText = (String) msg.obj;
   	 	owner.activity.searchCompany(roleText, 5);
    }
}
