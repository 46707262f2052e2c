/*
 * Handles the phone button on a branch row. For a user with a non-empty user id, the branch's
 * phone list is parsed from JSON. Several numbers open the adapter's branch phone dialog to pick
 * from; a single number is recorded on the app and dialed at once. Without a user id, a dialog
 * instead asks the user to verify their phone number, and its confirm button goes through
 * CompanyVerifyDialogListener.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CompanyPhoneClickListener implements View.OnClickListener {
	private final HashMap item;
	final ExpressListAdapter owner;

	CompanyPhoneClickListener(ExpressListAdapter owner, HashMap item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onClick(View view) {
		// A null user id and an empty one are both treated as not verified.
		if ((this.owner.app.getUserId() != null)
				&& (!"".equals(this.owner.app.getUserId()))) {
			JSONArray array;
			try {
				array = new JSONArray(this.item.get("phone_list")
						.toString());
				// With an empty or unparsable phone list nothing happens at all, and no message is
				// shown.
				if (array.length() > 0) {
					ArrayList arrayList = new ArrayList();

					for (int i = 0; i < array.length(); i++) {
						HashMap map = new HashMap();
						JSONObject phoneObject = array.optJSONObject(i);
						String phoneNo = phoneObject.optString("phoneno");
						String remark = phoneObject.optString("remark");

						if (remark == null)
							remark = "";

						map.put("phoneno", phoneNo);
						map.put("remark", remark);

						arrayList.add(map);
					}
					DialingExpressInfo info = new DialingExpressInfo();
					info.setType(1);
					info.setCompanyId(this.item.get("company_id").toString());
					info.setBranchId(this.item.get("id").toString());
					info.setPhoneList(arrayList);

					// For example, two entries open the picker dialog, whose row listener sets the
					// chosen number later; one entry is dialed right here.
					if (arrayList.size() > 1) {
						this.owner.showBranchPhoneDialog(info);
					} else {
						info.setPhoneNo(((HashMap) arrayList.get(0))
								.get("phoneno").toString());
						// The info is stored on the app before the call starts, so the app holds
						// which branch and number were dialed.
						this.owner.app.setDialingExpress(info);
						Intent intent = new Intent(
								"android.intent.action.CALL", Uri
										.parse("tel:"
												+ ((HashMap) arrayList.get(0))
														.get("phoneno")));
						this.owner.context.startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The dialog is kept on the adapter so that CompanyVerifyDialogListener can reach this
			// same dialog and dismiss it.
			this.owner.dialog = new GreenTitleDialog(this.owner.context);
			this.owner.dialog.setMessagePadding(0);
			this.owner.dialog.setTitleText("提示信息");
			this.owner.dialog.setMessage("为了方便快递员与您联系，请先验证手机号。");
			this.owner.dialog.setConfirmText("去验证");
			this.owner.dialog.setCancelText("取消");
			this.owner.dialog.setConfirmListener(new CompanyVerifyDialogListener(this));
			this.owner.dialog.display();
		}
	}
}
