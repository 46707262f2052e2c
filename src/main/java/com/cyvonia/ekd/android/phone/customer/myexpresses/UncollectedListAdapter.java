/*
 * Shows orders still waiting for pickup, one recycled row per ExpressItem, and wires each row's
 * tap, phone and location controls to listener classes that reach back into the package-visible
 * context and items fields. The context must be an EKDActivity whose application is an EKDApp,
 * since the constructor casts both.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.util.Date;
import java.util.List;

public final class UncollectedListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private ScreenMetrics config;
    private EKDActivity activity;
    private EKDApp app;
    /**
     * Listeners look an item up by position when clicked, not when bound, so they read whichever
     * list is current at click time.
     */
    List items;
    private int lastPosition = -1;

    public UncollectedListAdapter(Context activityContext, List itemList) {
        context = activityContext;
        items = itemList;
        inflater = LayoutInflater.from(context);
        activity = (EKDActivity) context;
        app = ((EKDApp) context.getApplicationContext());
        config = app.getScreenInfo();
    }

    /**
     * Replaces the list reference without copying it and asks attached views to rebind.
     */
    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder(this, (byte) 0);
        // A new row is inflated and its views cached in a holder; a recycled row reuses the holder
        // stored in its tag, so the holder made above is kept only in the first case.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.body_myexpresses_uncollected_item, parent, false);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.up_layout);
            holder.orderText = (TextView) convertView
                    .findViewById(R.id.waitCollect_textview);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.phoneButton = (ImageView) convertView.findViewById(R.id.imgPhone);
            holder.locationButton = (ImageView) convertView.findViewById(R.id.imgLoc);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.orderText.setText("等待" + ((ExpressItem) items.get(position)).getCompanyName()
                + ((ExpressItem) items.get(position)).getCourierName() + "取件");
        // Creation time is converted to a long and read as epoch milliseconds for the short
        // date-time format.
        Date createDate = new Date(Long.valueOf(((ExpressItem) items.get(position)).getCreateTime()).longValue());
        holder.timeText.setText(DateFormats.shortDateTime.format(createDate));

        // Listeners are set on every bind, not only on inflate, so a recycled row's controls act
        // on its new position.
        holder.layout.setOnClickListener(new OpenOrderInfoListener(this, position));

        // The phone button carries its position in the tag for CallClickListener, while the
        // location listener holds its position directly.
        holder.phoneButton.setTag(position);
        holder.phoneButton.setOnClickListener(new CallClickListener(this));

        holder.locationButton.setTag(position);
        holder.locationButton.setOnClickListener(new CourierLocationClickListener(this, position));
        return convertView;
    }

}
