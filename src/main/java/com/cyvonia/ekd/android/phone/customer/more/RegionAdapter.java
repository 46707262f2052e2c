/*
 * Backs a list of AddressNode regions, one row per node showing its name. Each row's background
 * gets a fresh RegionItemClickListener holding the row position. That listener reads this
 * adapter's regions, type, context, app and handler to either open a deeper
 * RegionSelectionActivity or report a choice to the handler.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.queryfreight.AddressNode;

import java.util.ArrayList;

public final class RegionAdapter extends BaseAdapter {


	EKDApp app;
	Context context = null;
	
	/**
	 * Raw list; every element must be an AddressNode, as getView and the click listener cast it.
	 */
	ArrayList regions;
	int type;
	Handler handler;
	
	public RegionAdapter(EKDApp app, Context context, Handler handler, ArrayList data, int type) {
		this.app = app;
		this.context = context;
		this.regions = data;
		this.inflater = LayoutInflater.from(this.context);
		this.type = type;
		this.handler = handler;
	}

	@Override
	public final int getCount() {
		return regions.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the node; callers needing the node read regions.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private LayoutInflater inflater = null;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RegionViewHolder viewHolder;
		// Rows are inflated once and reused; the holder in the view tag saves repeated
		// findViewById calls.
		if (convertView == null) {
			viewHolder = new RegionViewHolder();
			convertView = inflater.inflate(R.layout.item_regionselection, null,
					false);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.region_item_text);
			viewHolder.background = (RelativeLayout) convertView
					.findViewById(R.id.region_item_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RegionViewHolder) convertView.getTag();
		}
		

		viewHolder.text.setText(((AddressNode) regions.get(position)).getName());
		
		// Rebound on every call so a recycled row reports its current position.
		viewHolder.background.setOnClickListener(new RegionItemClickListener(this, position));

		return convertView;
	}

}
