/*
 * Handles the phone button in a branch popup. A user without a bound phone number gets a dialog
 * whose confirm button opens the binding screen. Otherwise the branch's phone list is parsed. With
 * several numbers the list goes to the owner's chooser, and with one the number is recorded on the
 * application and dialed at once.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CallPhoneClickListener implements View.OnClickListener {
   final ExpressOverlay overlay;

   CallPhoneClickListener(ExpressOverlay expressOverlay) {
      this.overlay = expressOverlay;
   }

   @Override
   public final void onClick(View view) {
      // Both null and an empty string count as no bound number.
      if ((overlay.owner.app.getBindMainUserPhone() == null) || ("".equals(overlay.owner.app.getBindMainUserPhone()))) {
         overlay.owner.dialog = new GreenTitleDialog(overlay.owner.context);
         overlay.owner.dialog.setMessagePadding(0);
         overlay.owner.dialog.setTitleText("提示信息");
         overlay.owner.dialog.setMessage("为了方便快递员与您联系，请先验证手机号。");
         overlay.owner.dialog.setConfirmText("去验证");
         overlay.owner.dialog.setCancelText("取消");
         // The confirm listener reaches back through this listener to the overlay and its owner,
         // so it can dismiss this dialog and start the binding screen.
         overlay.owner.dialog.setConfirmListener(new CallVerifyBindClickListener(this));
         overlay.owner.dialog.display();
         return;
      }
      int index = Integer.parseInt(view.getTag().toString());
      try {
         // An empty array does nothing, and a JSON error is only logged, so in both cases the tap
         // has no visible effect.
         JSONArray phoneArray = new JSONArray(((HashMap) overlay.owner.markerData.get(index)).get("phone_list").toString());
         if (phoneArray.length() > 0) {
            ArrayList<Map<String, String>> phoneList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < phoneArray.length(); i++) {
               HashMap<String, String> phone = new HashMap<String, String>();
               JSONObject phoneObject = phoneArray.optJSONObject(i);
               String phoneno = phoneObject.optString("phoneno");
               String remark = phoneObject.optString("remark");
               if (remark == null) {
                  remark = "";
               }
               phone.put("phoneno", phoneno);
               phone.put("remark", remark);
               phoneList.add(phone);
            }
            DialingExpressInfo dialingExpressInfo = new DialingExpressInfo();
            dialingExpressInfo.setType(1);
            dialingExpressInfo.setCompanyId(((HashMap) overlay.owner.markerData.get(index)).get("company_id").toString());
            dialingExpressInfo.setBranchId(((HashMap) overlay.owner.markerData.get(index)).get("id").toString());
            dialingExpressInfo.setPhoneList(phoneList);
            // With two or more numbers the user picks one through showBranchPhones; the info
            // handed over has no phone number set yet.
            if (phoneList.size() > 1) {
               overlay.owner.showBranchPhones(dialingExpressInfo);
            } else {
               // The dialing record stored on the application holds the same number that is put
               // into the tel: URI below.
               dialingExpressInfo.setPhoneNo(phoneList.get(0).get("phoneno").toString());
               overlay.owner.app.setDialingExpress(dialingExpressInfo);
               // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
               // permission.
               Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneList.get(0).get("phoneno")));
               overlay.owner.context.startActivity(callIntent);
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
