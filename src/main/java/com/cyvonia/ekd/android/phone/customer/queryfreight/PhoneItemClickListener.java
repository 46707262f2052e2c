/*
 * Handles a tap in the phone picker dialog: it takes the chosen number from dialInfo's phone list,
 * records it on the app, dials it and closes the dialog.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final FreightListAdapter adapter;
    final private DialingExpressInfo dialInfo;
    final private GreenTitleDialog dialog;
    PhoneItemClickListener(FreightListAdapter freightListAdapter, DialingExpressInfo dialingExpressInfo, GreenTitleDialog dialog ) {
        this.adapter = freightListAdapter;
        this.dialInfo = dialingExpressInfo;
        this.dialog = dialog;

    }

    @Override
    public void onItemClick(AdapterView parentView, View view, int position, long id)
    {
        // position indexes the same phone list that the dialog's SimpleAdapter displays, so rows
        // and entries line up.
        String phoneno = (String) ((HashMap)dialInfo.getPhoneList().get(position)).get("phoneno");
        // This changes the shared dialInfo, so the app holds the last number chosen.
        dialInfo.setPhoneNo(phoneno);
        adapter.app.setDialingExpress(dialInfo);  
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneno));   
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
