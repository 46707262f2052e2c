/*
 * Shows POI search results as rows of a name plus city and address. Each row's background gets a
 * PoiItemClickListener that posts code 2 with that row's MKPoiInfo to the handler passed in. The
 * items list is shared with callers: setItems swaps the reference and redraws.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索查询结果poi列表适配器
 */
public final class PoiListAdapter extends BaseAdapter {
    private int selectedIndex = -1;

    private Context context;
    /**
     * Entries must be MKPoiInfo, since getView casts each one to it.
     */
    List items;
    private LayoutInflater inflater;

	private EKDApp app;

    private ScreenMetrics config;
    
    Handler handler;

    public PoiListAdapter(Context context, ArrayList list,Handler handler) {
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(context);
        this.app = (EKDApp) context.getApplicationContext();
        config = app.getScreenInfo();
        this.handler = handler;
    }
    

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

    /**
     * A new row is inflated and its views are cached in a PoiViewHolder tag; a recycled row reuses
     * that tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder = new PoiViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_poi_list_item, parent, false);

            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        MKPoiInfo poiInfo = (MKPoiInfo) items.get(position);
        // 名称
        holder.nameView.setText(poiInfo.name);
		// e.g. city "Wuhan" and address "Jiefang Road 1" show as "Wuhan Jiefang Road 1".
		holder.addressView.setText(poiInfo.city+" "+poiInfo.address);


        // A fresh listener on each call keeps the click bound to the row's current position after
        // recycling.
        holder.background.setOnClickListener(new PoiItemClickListener(this, position));
		
        return convertView;
    }
}
