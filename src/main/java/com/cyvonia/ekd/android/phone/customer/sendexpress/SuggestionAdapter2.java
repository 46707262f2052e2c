/*
 * Shows search-history suggestions, followed by a single clear-history row when there is at least
 * one suggestion. The two kinds of row use different layouts and view types, so recycling never
 * mixes them. A suggestion row posts its item through SuggestionClickListener2, and the trailing
 * row fires ClearHistoryClickListener. Both reach the caller only through the handler given at
 * construction.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSuggestionInfo;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;

import java.util.ArrayList;

/**
 * 查询历史记录的适配器
 */
public final class SuggestionAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private int selected = -1;
    private Context context;
    Handler handler;
    private EKDApp app;
    private ScreenMetrics screenMetrics;

    ArrayList suggestions;

    public SuggestionAdapter2(Context context, ArrayList suggestions, Handler handler) {
        this.context = context;
        this.suggestions = suggestions;
        inflater = LayoutInflater.from(context);
        app = (EKDApp) context.getApplicationContext();
        screenMetrics = app.getScreenInfo();
        this.handler = handler;
    }

    /**
     * Swaps the list reference and notifies the ListView, so the trailing clear row appears or
     * disappears with the new count.
     */
    public void setSuggestions(ArrayList suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one extra row for the clear-history item only when there are suggestions: 3
        // suggestions give 4 rows, and an empty list gives 0 rows with no clear row.
        return suggestions.size() > 0 ? (suggestions.size() + 1) : suggestions.size();

    }

    @Override
    public Object getItem(int position) {
        // The trailing row at index size has no item, so it returns null.
        return position < suggestions.size() ? suggestions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the trailing row and type 0 all the rest. With getViewTypeCount at 2, the
        // ListView hands back only a convertView inflated for the same type, so the holder taken
        // from the tag has the fields its branch uses.
        return position == suggestions.size() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(this, (byte) 0);
        if (convertView == null) {
            // The clear row exists only at index size of a non-empty list; binding below uses the
            // same test.
            if ((suggestions.size() != 0) && ((position) == suggestions
                    .size())) {
                convertView = inflater.inflate(R.layout.search_clear_history_item,
                        parent, false);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                convertView.setTag(holder);
            } else {
                convertView = inflater
                        .inflate(R.layout.search_city_list_item, parent, false);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_logo);
                holder.label = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if ((suggestions.size() != 0) && ((position) == suggestions
                .size())) {
            // The clear row's holder has no icon or label, so only its listener is bound.
            holder.container.setOnClickListener(new ClearHistoryClickListener(this));
        } else {
            holder.icon
                    .setImageResource(R.drawable.icon_poi_history);
            holder.label
                    .setText((((MKSuggestionInfo) suggestions.get(position)).key));
            // The listener keeps the position and looks the suggestion up again from the list when
            // clicked.
            holder.container.setOnClickListener(new SuggestionClickListener2(this, position));
        }
        return convertView;
    }
}
