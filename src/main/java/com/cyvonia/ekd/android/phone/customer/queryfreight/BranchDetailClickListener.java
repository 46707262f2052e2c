/*
 * Builds a DialingExpressInfo for one company branch and opens DetailInfoActivity with it. The
 * clicked view's tag holds an index into the activity's nearbyItems list, and ShowPopupRunnable
 * sets that tag before attaching this listener. The branch's phone_list JSON string becomes a list
 * of phoneno/remark maps, the other fields are copied across, and the object is passed as a
 * serializable extra.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BranchDetailClickListener implements View.OnClickListener
{

	BranchDetailClickListener(final CompanyMarkerOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * Jump to branch detail activity
		 */
		this.overlay.skipNextTap = true;
		// The tag is an Integer, and toString followed by parseInt recovers it; for example, tag 3
		// reads entry 3 of nearbyItems.
		int index = Integer.parseInt(v.getTag().toString());
		Intent intent = new Intent();
		// The explicit class set below picks the target screen, and this action string stays on
		// the intent to mark a branch; the courier listener uses "intent_action_courier" instead.
		intent.setAction("intent_action_branch");
		DialingExpressInfo dialingInfo = new DialingExpressInfo();
		// phone list
		try
		{
			// If the JSON fails to parse, the catch below only prints it, so the phone list stays
			// unset while the remaining fields are still filled and the screen still opens.
			JSONArray phonelist = new JSONArray(this.overlay.activity.nearbyItems.get(index).get("phone_list").toString());
			// An empty array also leaves the phone list unset.
			if (phonelist.length() > 0)
			{
				List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < phonelist.length(); i++)
				{
					Map<String, Object> phone = new HashMap<String, Object>();
					JSONObject phoneObject = phonelist.optJSONObject(i);
					String phoneno = phoneObject.optString("phoneno");
					String remark = phoneObject.optString("remark");
					if (remark == null)
					{
						remark = "";
					}
					phone.put("phoneno", phoneno);
					phone.put("remark", remark);
					phones.add(phone);
				}
				dialingInfo.setPhoneList(phones);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		dialingInfo.setBranchId(this.overlay.activity.nearbyItems.get(index).get("id").toString());
		// Type 1 marks a branch, and the courier listeners use 2.
		dialingInfo.setType(1);
		dialingInfo.setCompanyId(this.overlay.activity.nearbyItems.get(index).get("company_id").toString());
		dialingInfo.setCompanyName(this.overlay.activity.nearbyItems.get(index).get("company_name").toString());
		dialingInfo.setBranchName(this.overlay.activity.nearbyItems.get(index).get("branch_name").toString());
		// A cast rather than toString, so the "distance" entry must hold an Integer or a
		// ClassCastException is thrown.
		dialingInfo.setDistance((Integer) this.overlay.activity.nearbyItems.get(index).get("distance"));
		Bundle bundle = new Bundle();
		// putSerializable requires DialingExpressInfo to be Serializable, and the whole object
		// travels under the single key "DialingExpress".
		bundle.putSerializable("DialingExpress", dialingInfo);
		intent.putExtras(bundle);

		intent.setClass(this.overlay.activity, DetailInfoActivity.class);
		this.overlay.activity.startActivity(intent);
		this.overlay.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	final CompanyMarkerOverlay overlay;

}
