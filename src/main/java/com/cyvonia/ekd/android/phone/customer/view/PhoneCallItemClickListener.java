/*
 * Item click listener for a dialog's phone number list: it stores the clicked row's "phoneno" on
 * the DialingExpressInfo, hands that info to the app, starts a call to the number and closes the
 * dialog.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

/**
 * 拨打电话监听
 */
final class PhoneCallItemClickListener implements AdapterView.OnItemClickListener {

	final MapFragment owner;
	
	private final DialingExpressInfo info;
	private final GreenTitleDialog phoneDialog;
	
	PhoneCallItemClickListener(MapFragment owner, DialingExpressInfo info, GreenTitleDialog phoneDialog) {
		this.owner = owner;
		this.info = info;
		this.phoneDialog = phoneDialog;
	}

	@Override
	public  void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//记录拨号数据库信息
		String phoneNum = (String) ((HashMap)info.getPhoneList().get(position)).get("phoneno");
		info.setPhoneNo(phoneNum);
		// The info goes to the app before the call starts, so it already holds the chosen number.
		owner.app.setDialingExpress(info);
		// ACTION_CALL dials at once, without the dialer screen, and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
		owner.context.startActivity(intent);
		phoneDialog.dismiss();
	}

}
