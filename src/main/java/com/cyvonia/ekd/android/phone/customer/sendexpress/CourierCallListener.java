/*
 * Handles a tap on a courier row's phone button. It records the courier being called on the
 * application object, then starts a phone call to that courier's number.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

/**
 * 点击快递员的电话按钮
 */
final class CourierCallListener implements View.OnClickListener {
    private final int position;
    final CourierAdapter adapter;

    CourierCallListener(CourierAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    //电话按钮点击事件
    public final void onClick(View v) {

        // Builds a new DialingExpressInfo of type 2 that carries only the courier id, photo key,
        // company id and phone number, and stores that instead of the list item.
        DialingExpressInfo dialingInfo = new DialingExpressInfo();
        dialingInfo.setType(2);
        dialingInfo.setCourierId(((DialingExpressInfo) adapter.couriers.get(position)).getCourierId());
        dialingInfo.setPhotoKey(((DialingExpressInfo) adapter.couriers.get(position)).getPhotoKey());
        dialingInfo.setCompanyId(((DialingExpressInfo) adapter.couriers.get(position)).getCompanyId());
        dialingInfo.setPhoneNo(((DialingExpressInfo) adapter.couriers.get(position)).getPhoneNo());
        adapter.app.setDialingExpress(dialingInfo);

        // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission;
        // without it, startActivity throws SecurityException.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((DialingExpressInfo) adapter.couriers.get(position)).getPhoneNo()));
        this.adapter.context.startActivity(callIntent);
    }
}
