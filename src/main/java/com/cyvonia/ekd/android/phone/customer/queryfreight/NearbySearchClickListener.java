/*
 * Opens LimitedSearchNearbyActivity for the tapped row's company, passing company_id and
 * company_name as string extras.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

import java.util.HashMap;

final class NearbySearchClickListener implements View.OnClickListener {
    private final HashMap item;
    final FreightListAdapter adapter;

    NearbySearchClickListener(FreightListAdapter freightListAdapter, HashMap itemMap) {
        adapter = freightListAdapter;
        item = itemMap;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, LimitedSearchNearbyActivity.class);
        // Both keys must be in the item map, or toString throws NullPointerException.
        intent.putExtra("company_id", item.get("company_id").toString());
        intent.putExtra("company_name", item.get("company_name").toString());
        // overridePendingTransition has to follow startActivity for the slide-left animation to
        // apply. Its cast needs the adapter's context to be a QueryFreightListActivity.
        adapter.context.startActivity(intent);
        ((QueryFreightListActivity) (adapter.context)).overridePendingTransition(
                R.anim.push_left_in, R.anim.push_left_out);
    }
}
