/*
 * Handles the phone button on a courier row. For a user with a non-empty user id, the courier's
 * number is stored on the app as a type 2 DialingExpressInfo and dialed straight away. Otherwise a
 * dialog asks the user to verify their phone number first, with CourierVerifyDialogListener on its
 * confirm button.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class CourierPhoneClickListener implements View.OnClickListener {
	private final HashMap item;
	final ExpressListAdapter owner;

	CourierPhoneClickListener(ExpressListAdapter owner, HashMap item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onClick(View view) {
		if ((this.owner.app.getUserId() != null)
				&& (!"".equals(this.owner.app.getUserId()))) {
			DialingExpressInfo info = new DialingExpressInfo();
			info.setType(2);
			info.setCompanyId(this.item.get("company_id").toString());

			info.setCourierId(this.item.get("id").toString());
			info.setPhoneNo(this.item.get("phone").toString());
			// The info is recorded before the call starts, so the app holds which courier was
			// dialed.
			this.owner.app.setDialingExpress(info);
			Intent intent = new Intent(
					"android.intent.action.CALL",
					Uri.parse("tel:" + this.item.get("phone").toString()));
			this.owner.context.startActivity(intent);
		} else {
			// The dialog is stored on the adapter so that the confirm listener can dismiss this
			// same dialog.
			this.owner.dialog = new GreenTitleDialog(this.owner.context);
			this.owner.dialog.setMessagePadding(0);
			this.owner.dialog.setTitleText("提示信息");
			this.owner.dialog.setMessage("为了方便快递员与您联系，请先验证手机号。");
			this.owner.dialog.setConfirmText("去验证");
			this.owner.dialog.setCancelText("取消");
			this.owner.dialog.setConfirmListener(new CourierVerifyDialogListener(this));
			this.owner.dialog.display();
		}
	}
}
