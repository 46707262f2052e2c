/*
 * Handles a tap on a courier row's logo: it records a type-2 DialingExpressInfo on the app, then
 * dials the courier's phone.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class CourierCallClickListener implements View.OnClickListener {
    private final HashMap item;
    final FreightListAdapter adapter;

    CourierCallClickListener(FreightListAdapter freightListAdapter, HashMap itemMap) {
        adapter = freightListAdapter;
        item = itemMap;
    }

    @Override
    public final void onClick(View view) {
        DialingExpressInfo dialInfo = new  DialingExpressInfo();
        dialInfo.setType(2);
        // The item map must hold company_id, id and phone, or toString throws
        // NullPointerException.
        dialInfo.setCompanyId((String)item.get("company_id").toString());
        dialInfo.setCourierId(item.get("id").toString());
        dialInfo.setPhoneNo((String)item.get("phone").toString());
        adapter.app.setDialingExpress(dialInfo);
        // ACTION_CALL places the call immediately instead of opening the dialer, and needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+item.get("phone")));   
        adapter.context.startActivity(intent);
    }
}
