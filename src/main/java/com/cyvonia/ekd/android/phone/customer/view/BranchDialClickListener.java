/*
 * Opens the detail screen for a branch marker when the body of its popup is tapped. PopupShowTask
 * tags the popup layout with the marker index and attaches this listener. onClick reads that index
 * back and copies the branch's fields from the owner's marker data into a DialingExpressInfo. It
 * then passes that object as a serializable extra to DetailInfoActivity, with a slide-left
 * transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BranchDialClickListener implements View.OnClickListener {
   final ExpressOverlay overlay;

   BranchDialClickListener(ExpressOverlay expressOverlay) {
      this.overlay = expressOverlay;
   }

   @Override
   public final void onClick(View view) {
      // Set before anything else so that the map tap arriving with this click leaves the popup
      // visible in ExpressOverlay.onTap(GeoPoint, MapView).
      this.overlay.skipNextTap = true;
      // The tag is the Integer index stored by PopupShowTask, turned into a string and parsed
      // back; a tag of 3 gives position 3 in markerData.
      int index = Integer.parseInt(view.getTag().toString());
      Intent intent = new Intent();
      intent.setAction("intent_action_branch");
      DialingExpressInfo dialingExpressInfo = new DialingExpressInfo();
      try {
         // phone_list holds a JSON array string of objects with phoneno and remark. An empty array
         // leaves the phone list unset, and a parse error is only logged, so the detail screen
         // still opens without phones.
         JSONArray branch_phones = new JSONArray(((HashMap) overlay.owner.markerData.get(index)).get("phone_list").toString());
         if (branch_phones.length() > 0) {
            ArrayList<Map<String, String>> arrayList = new ArrayList<Map<String, String>>();
            for (int j = 0; j < branch_phones.length(); j++) {
               HashMap<String, String> hashMap = new HashMap<String, String>();
               JSONObject branch_phone = branch_phones.optJSONObject(j);
               String phoneno = branch_phone.optString("phoneno");
               String remark = branch_phone.optString("remark");
               if (remark == null) {
                  remark = "";
               }
               hashMap.put("phoneno", phoneno);
               hashMap.put("remark", remark);
               arrayList.add(hashMap);
            }
            dialingExpressInfo.setPhoneList(arrayList);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // Each of these keys must be present with a non-null value, and distance must be an Integer,
      // or the click throws.
      dialingExpressInfo.setBranchId(((HashMap) overlay.owner.markerData.get(index)).get("id").toString());
      dialingExpressInfo.setType(1);
      dialingExpressInfo.setCompanyId(((HashMap) overlay.owner.markerData.get(index)).get("company_id").toString());
      dialingExpressInfo.setCompanyName(((HashMap) overlay.owner.markerData.get(index)).get("company_name").toString());
      dialingExpressInfo.setBranchName(((HashMap) overlay.owner.markerData.get(index)).get("branch_name").toString());
      dialingExpressInfo.setDistance((Integer) ((HashMap) overlay.owner.markerData.get(index)).get("distance"));
      Bundle bundle = new Bundle();
      bundle.putSerializable("DialingExpress", dialingExpressInfo);
      intent.putExtras(bundle);
      intent.putExtra("intent_from_send_express", true);
      intent.setClass(overlay.owner.context, DetailInfoActivity.class);
      // Started without asking for a result, whereas the courier detail screen is started with
      // request code 10.
      overlay.owner.context.startActivity(intent);
      ((EKDActivity) overlay.owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
   }
}
