package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class CourierCallClickListener implements View.OnClickListener {
    private final HashMap item;
    final FreightListAdapter adapter;

    CourierCallClickListener(FreightListAdapter freightlistadapter, HashMap hashmap) {
        adapter = freightlistadapter;
        item = hashmap;
    }

    @Override
    public final void onClick(View view) {
        DialingExpressInfo dialinfo = new  DialingExpressInfo();
        dialinfo.setType(2);
        dialinfo.setCompanyId((String)item.get("company_id").toString());
        dialinfo.setCourierId(item.get("id").toString());
        dialinfo.setPhoneNo((String)item.get("phone").toString());
        adapter.app.setSettingsHolder(dialinfo);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+item.get("phone")));   
        adapter.context.startActivity(intent);
    }
}
