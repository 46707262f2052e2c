/*
 * Opens QueryExpressResultActivity for a followed row. It passes company_code, express_num and
 * company_name from the ExpressItem at the captured position, plus attented_type 1.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;

final class OpenResultClickListener implements android.view.View.OnClickListener {
    OpenResultClickListener(AttentedExpressAdapter attentedAdapter, int index) {
        adapter = attentedAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Items are read at click time, so the index must still be valid in the adapter's current
        // list.
        bundle.putString("company_code", ((ExpressItem)adapter.items.get(position)).getBrandCode());
        bundle.putString("express_num", ((ExpressItem)adapter.items.get(position)).getWaybillNo());
        bundle.putString("company_name", ((ExpressItem)adapter.items.get(position)).getCompanyName());
        bundle.putInt("attented_type", 1);
        intent.putExtras(bundle);
        // The adapter's context must be an EKDActivity, or the casts below throw
        // ClassCastException. Request code 9 lets that activity recognise the result.
        intent.setClass(adapter.context, QueryExpressResultActivity.class);
        ((EKDActivity)adapter.context).startActivityForResult(intent, 9);
        ((EKDActivity)adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private final AttentedExpressAdapter adapter;
    private final int position;

}
