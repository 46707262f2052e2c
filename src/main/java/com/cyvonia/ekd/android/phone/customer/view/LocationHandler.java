/*
 * Map-page handler that takes the string in msg.obj and passes it to the owner's
 * activity.searchCompany with code 2.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

/**
 * 接收选择结果，并由Activity发起新的查询
 */
final class LocationHandler extends Handler {

	final MapFragment owner;

	LocationHandler(MapFragment owner) {
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	String companyText = (String) msg.obj;
    	 owner.activity.searchCompany(companyText, 2);
    }
}
