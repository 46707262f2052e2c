/*
 * Shows a menu dialog for one saved address, with its name on top and buttons to modify or delete
 * it. The constructor wires both buttons to listeners that read this object's package-level fields
 * (dialog, context, handler, app, address, position, type and activity). Those fields are the
 * state shared with ModifyAddressClickListener, DeleteAddressClickListener and DeleteAddressTask.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.AddressListActivity;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

public final class AddressOperateDialog {
	GreenTitleDialog dialog;
	private RelativeLayout modifyButton;
	private RelativeLayout deleteButton;
	private TextView nameView;
	ServerConfig apiUrls;
	AddressInfo addressInfo;
	int position;
	int type;
	Context context;
	EKDApp app;
	Handler handler;
	AddressListActivity activity;

	public AddressOperateDialog(Context context, EKDApp app, Handler handler,
			AddressInfo addressInfo, int position, int type) {
		this.app = app;
		this.context = context;
		this.handler = handler;
		apiUrls = EKDApp.getSession();
		this.addressInfo = addressInfo;
		this.position = position;
		this.type = type;
		// The context is cast to AddressListActivity, so passing any other context throws
		// ClassCastException here.
		activity = (AddressListActivity) this.context;
		dialog = new GreenTitleDialog(this.context,
				R.layout.dialog_select_address_operate);
		modifyButton = (RelativeLayout) dialog.contentView
				.findViewById(R.id.btn_modify);
		deleteButton = (RelativeLayout) dialog.contentView
				.findViewById(R.id.btn_delete);
		nameView = (TextView) dialog.contentView.findViewById(R.id.tv_name);
		nameView.setText(this.addressInfo.getName());
		modifyButton.setOnClickListener(new ModifyAddressClickListener(this));
		deleteButton.setOnClickListener(new DeleteAddressClickListener(this));
	}

	/**
	 * Only displays the dialog; all the work happens in the button listeners, which dismiss it.
	 */
	public void show() {
		dialog.display();
	}
}
