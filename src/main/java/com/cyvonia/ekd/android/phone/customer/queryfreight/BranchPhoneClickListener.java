/*
 * Handles the phone button in a branch popup. It reads the branch's phone_list JSON from
 * nearbyItems at the index held in the view tag and collects phoneno/remark maps. If there are
 * several numbers, it hands a DialingExpressInfo to the activity's showBranchPhones so the user
 * can choose. If there is exactly one, it stores the info on the app object and starts a call
 * directly. An empty list does nothing, and unparseable JSON only prints a stack trace.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BranchPhoneClickListener implements View.OnClickListener
{

	BranchPhoneClickListener(final CompanyMarkerOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * 据点弹窗的拨号
		 */
		int index = Integer.parseInt(v.getTag().toString());
		// phone list
		try
		{
			JSONArray phonelist = new JSONArray(this.overlay.activity.nearbyItems.get(index).get("phone_list").toString());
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
				DialingExpressInfo dialingInfo = new DialingExpressInfo();
				dialingInfo.setType(1);
				dialingInfo.setCompanyId(this.overlay.activity.nearbyItems.get(index).get("company_id").toString());
				dialingInfo.setBranchId(this.overlay.activity.nearbyItems.get(index).get("id").toString());
				dialingInfo.setPhoneList(phones);
				// For example, two entries go to showBranchPhones for a choice, while a single
				// entry is dialed at once.
				if (phones.size() > 1)
				{
					this.overlay.activity.showBranchPhones(dialingInfo);
				}
				else
				{
					dialingInfo.setPhoneNo(phones.get(0).get("phoneno").toString());
					// The chosen number is recorded on the application object before the call is
					// started.
					this.overlay.activity.app.setDialingExpress(dialingInfo);
					// ACTION_CALL dials without a confirmation screen and requires the CALL_PHONE
					// permission.
					Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phones.get(0).get("phoneno")));
					this.overlay.activity.startActivity(callIntent);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	final CompanyMarkerOverlay overlay;

}
