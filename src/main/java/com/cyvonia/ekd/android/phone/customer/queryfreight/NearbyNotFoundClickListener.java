/*
 * Handles a tap on a row with no courier or branch nearby by showing a short toast that names the
 * row's company.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

final class NearbyNotFoundClickListener implements View.OnClickListener {
    private final HashMap item;
    final FreightListAdapter adapter;

    NearbyNotFoundClickListener(FreightListAdapter freightListAdapter, HashMap itemMap){
        adapter = freightListAdapter;
        item = itemMap;
    }

    @Override
    public final void onClick(View view) {
        // A missing company_name appears as "null" in the message.
        Toast.makeText(adapter.context, "附近找不到" + item.get("company_name") + "的快递员或网点哦", Toast.LENGTH_SHORT).show();
    }
}
