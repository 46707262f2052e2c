/*
 * Backs a list of Baidu map city results, where each row shows a city's name with its num count in
 * brackets. Clicking a row's background passes the city at that position to the shared handler
 * through CityClickListener. The caller supplies the list and handler at construction, and
 * setCities can swap the list later. Each inflated row keeps a CityViewHolder as its tag, so view
 * lookups by id happen once per inflated view.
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

import com.baidu.mapapi.search.MKCityListInfo;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位城市列表适配器
 */
public final class CityListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int selected = -1;
    Handler handler;
    private EKDApp app;
    private ScreenMetrics screenMetrics;
    private Context context;

    List cities;

    public CityListAdapter(Context context, ArrayList cities, Handler handler) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(context);
        app = (EKDApp) context.getApplicationContext();
        screenMetrics = app.getScreenInfo();
        this.handler = handler;
    }

    /**
     * Keeps the given list object itself and calls notifyDataSetChanged, so the ListView queries
     * getCount again and rebinds the visible rows.
     */
    public void setCities(List cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = new CityViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_city_list_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Items must be MKCityListInfo; any other element type throws ClassCastException here.
        MKCityListInfo info = (MKCityListInfo) cities.get(position);
        // Full-width brackets wrap the count: for a city X with num 12, the row shows X（12）.
        holder.nameText.setText(info.city + "（" + info.num + "）");
        // A new listener is bound on every bind, so a recycled row reports the position it now
        // shows rather than the one it was first inflated for.
        holder.layout.setOnClickListener(new CityClickListener(this, position));

        return convertView;
    }

}
