/*
 * Caches the views of one followed-waybill row, so AttentedExpressAdapter can rebind recycled rows
 * without looking the views up again.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AttentedViewHolder {
 
	AttentedViewHolder(AttentedExpressAdapter attentedAdapter) {
        adapter = attentedAdapter;
    }

    final AttentedExpressAdapter adapter;
    public TextView newestTracking;
    public ImageView logo;
    public TextView companyName;
    public RelativeLayout background;
    public TextView expressNum;
 
}
