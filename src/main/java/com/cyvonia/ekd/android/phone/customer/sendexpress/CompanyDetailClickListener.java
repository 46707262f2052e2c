/*
 * Opens the detail screen for a branch row of the express list. On click it copies the row map's
 * phone list, ids, names and distance into a new DialingExpressInfo marked as type 1. It puts that
 * info in a Bundle under "DialingExpress" and starts DetailInfoActivity with a slide-in animation.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CompanyDetailClickListener implements View.OnClickListener {
	private final HashMap item;
	final ExpressListAdapter owner;

	CompanyDetailClickListener(ExpressListAdapter owner, HashMap item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("intent_action_branch");
		DialingExpressInfo info = new DialingExpressInfo();
		JSONArray array;
		ArrayList arrayList;
		try {
			// "phone_list" holds a JSON array as a string. If it fails to parse, the error is
			// printed and the screen still opens with no phone list set.
			array = new JSONArray(this.item.get("phone_list")
					.toString());
			// An empty array also leaves the phone list unset, not set to an empty list.
			if (array.length() > 0) {
				arrayList = new ArrayList();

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
				info.setPhoneList(arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// These keys must all be present in the row map; a missing one makes toString or the
		// Integer cast throw before the activity starts.
		info.setBranchId(this.item.get("id").toString());// 网点Id
		info.setType(1);
		info.setDistance((Integer) this.item.get("distance"));
		info.setCompanyId(this.item.get("company_id").toString());
		info.setCompanyName(this.item.get("company_name").toString());
		info.setBranchName(this.item.get("branch_name").toString());

		Bundle bundle = new Bundle();
		bundle.putSerializable("DialingExpress", info);
		intent.putExtras(bundle);
		// Marks the intent as coming from the send-express list.
		intent.putExtra("intent_from_send_express", true);
		intent.setClass(this.owner.context, DetailInfoActivity.class);
		this.owner.context.startActivity(intent);
		((EKDActivity) this.owner.context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}
}
