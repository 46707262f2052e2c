/*
 * Map-page handler that passes the range text in msg.obj to the owner's activity.searchCompany
 * with code 1.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

/**
 * 接收选择结果，并由Activity发起新的查询
 */
final class TipHandler extends Handler {

	final MapFragment owner;

	TipHandler(MapFragment owner) {
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	String rangeText = (String) msg.obj;
    	 owner.activity.searchCompany(rangeText, 1);
    }
}
