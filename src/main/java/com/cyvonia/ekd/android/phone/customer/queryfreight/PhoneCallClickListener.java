/*
 * Handles a tap on a branch row's logo. The row's phone value is JSON array text whose objects
 * each carry phoneno and remark, and each object becomes a map in a list on a type-1
 * DialingExpressInfo. With several numbers the adapter shows a picker dialog; with one, that
 * number is recorded on the app and dialed.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCallClickListener implements View.OnClickListener {
    private final HashMap item;
    final FreightListAdapter adapter;

    PhoneCallClickListener(FreightListAdapter freightListAdapter, HashMap itemMap) {
        adapter = freightListAdapter;
        item = itemMap;
    }

    @Override
    public final void onClick(View view) {
        try{
            JSONArray phoneArray = null;
            // Malformed JSON goes to the catch below and the tap does nothing, and an empty array
            // also does nothing.
            phoneArray = new JSONArray(item.get("phone").toString());
            if(phoneArray.length() > 0){
                ArrayList phoneList = new ArrayList();
                for (int i = 0; i < phoneArray.length(); i++) {
                    HashMap map = new HashMap();
                    JSONObject phoneObject = phoneArray.optJSONObject(i);
                    // optString returns an empty string for a missing key.
                    String phoneNo = phoneObject.optString("phoneno");
                    String remark = phoneObject.optString("remark");
                    if (remark == null) {
                        remark = "";
                    }
                    map.put("phoneno", phoneNo);
                    map.put("remark", remark);
                    phoneList.add(map);
                  }
                DialingExpressInfo dialInfo  = new DialingExpressInfo();
                dialInfo.setType(1);
                dialInfo.setCompanyId((String)item.get("company_id").toString());
                dialInfo.setBranchId((String)item.get("id").toString());
                // These maps use the phoneno and remark keys that showPhoneDialog binds to its
                // rows.
                dialInfo.setPhoneList(phoneList);
                // several numbers: let the user pick one
                if(phoneList.size() > 1){
                    adapter.showPhoneDialog(dialInfo);
                }else{
                    // With exactly one number, for example [{"phoneno":"123","remark":""}], "123"
                    // is recorded and dialed without a dialog.
                    dialInfo.setPhoneNo((String)((HashMap)(phoneList.get(0))).get("phoneno").toString());
                    adapter.app.setDialingExpress(dialInfo);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+((HashMap)(phoneList.get(0))).get("phoneno")));   
                    adapter.context.startActivity(intent);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
