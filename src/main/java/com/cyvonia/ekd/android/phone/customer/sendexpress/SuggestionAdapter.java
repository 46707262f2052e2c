/*
 * Shows location search suggestions from the Baidu map SDK, each as a row with a name and a line
 * made of city and district. Each bound row gets a SuggestionClickListener that holds its position
 * and posts the chosen suggestion to the handler passed in. setSuggestions swaps in a new list and
 * redraws the rows.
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

import com.baidu.mapapi.search.MKSuggestionInfo;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionAdapter extends BaseAdapter {
	private int lastPosition = -1;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds MKSuggestionInfo objects. SuggestionClickListener reads this list directly when a row
	 * is tapped.
	 */
	List suggestions;
	/**
	 * Receives the selection message built by SuggestionClickListener.
	 */
	Handler handler;
	private EKDApp app;
	private ScreenMetrics screenMetrics;

	public SuggestionAdapter(Context context, ArrayList resultList,
			Handler handler) {
		this.context = context;
		this.suggestions = resultList;
		// 设置数据源
		inflater = LayoutInflater.from(context);
		app = (EKDApp) context.getApplicationContext();
		screenMetrics = app.getScreenInfo();
		this.handler = handler;
	}

	/**
	 * 更新列表
	 * 
	 * @param suggestions
	 */
	public void setSuggestions(List suggestions) {
		// The new list replaces the old one, and notifyDataSetChanged makes the list call getView
		// again.
		this.suggestions = suggestions;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return suggestions.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built on every call, but it is kept only when a new view is inflated;
		// recycled views use the holder stored in their tag.
		SuggestionViewHolder holder = new SuggestionViewHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_suggestion_list_item,
					parent, false);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_bg);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (SuggestionViewHolder) convertView.getTag();
		}
		// Every element of the list must be an MKSuggestionInfo, or this cast throws.
		MKSuggestionInfo iteminfo = (MKSuggestionInfo) this.suggestions
				.get(position);
		holder.nameView.setText(iteminfo.key);
		// City and district are joined by one space, and a null field prints as "null".
		holder.addressView.setText(iteminfo.city + " " + iteminfo.district);
		// Re-created on each bind so that a recycled row reports its current position.
		holder.container.setOnClickListener(new SuggestionClickListener(this,
				position));

		return convertView;
	}
}
