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

    PhoneCallClickListener(FreightListAdapter freightlistadapter, HashMap hashmap) {
        adapter = freightlistadapter;
        item = hashmap;
    }

    @Override
    public final void onClick(View view) {
        try{
            JSONArray branchinfo = null;
            branchinfo = new JSONArray(item.get("phone").toString());
            if(branchinfo.length() > 0){
                ArrayList temp = new ArrayList();
                for (int i = 0; i < branchinfo.length(); i++) {
                    HashMap map = new HashMap();
                    JSONObject branch = branchinfo.optJSONObject(i);
                    String tempphoneno = branch.optString("phoneno");
                    String remark = branch.optString("remark");
                    if (remark == null) {
                        remark = "";
                    }
                    map.put("phoneno", tempphoneno);
                    map.put("remark", remark);
                    temp.add(map);
                  }
                DialingExpressInfo tempdialinfo  = new DialingExpressInfo();
                tempdialinfo.setType(1);
                tempdialinfo.setCompanyId((String)item.get("company_id").toString());
                tempdialinfo.setBranchId((String)item.get("id").toString());
                tempdialinfo.setPhoneList(temp);
                // several numbers: let the user pick one
                if(temp.size() > 1){
                    adapter.showPhoneDialog(tempdialinfo);
                }else{
                    tempdialinfo.setPhoneNo((String)((HashMap)(temp.get(0))).get("phoneno").toString());
                    adapter.app.setSettingsHolder(tempdialinfo);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+((HashMap)(temp.get(0))).get("phoneno")));   
                    adapter.context.startActivity(intent);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
