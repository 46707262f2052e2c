/*
 * Backs the address list view from a raw List of AddressInfo, building one row per entry. Each row
 * gets per-position click and long-click listeners that reach back into this adapter for its
 * context, handler, type and owning activity. The constructor requires the context to be an
 * AddressListActivity and its application to be EKDApp, since both are cast directly. setItems
 * swaps the list and notifies the view to redraw.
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
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public final class AddressListAdapter extends BaseAdapter{
	
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds AddressInfo objects; getView and the listeners cast each element, so any other type
	 * here fails when a row is shown or clicked.
	 */
	List items = new ArrayList();
	Handler handler;
	int type;
	private BadgeTextView badgeView = null;
	AddressListActivity addressListActivity;
	EKDApp app;

	public AddressListAdapter(Context context, List items, Handler handler,
			int type) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.type = type;
		addressListActivity = (AddressListActivity)context;
		app = (EKDApp)context.getApplicationContext();
	}

	public final void setItems(List data){
		items = data;
		this.notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the AddressInfo; the listeners read items
		// directly instead.
		return  position;
	}

	@Override
	public final long getItemId(int position) {
		return  position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the listeners
		// created below are always bound to the current position.
		AddressItemHolder holder = new AddressItemHolder();
		convertView = inflater.inflate(R.layout.addressbook_list_item, null, false);
		holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rlt_bg);
		holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
		holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
		holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phonenum);
		
		convertView.setTag(holder);
		
		holder.nameView.setText(((AddressInfo)items.get(position)).getName());
		holder.phoneView.setText(((AddressInfo)items.get(position)).getPhone());
		holder.addressView.setText(((AddressInfo)items.get(position)).getAddress());

		holder.rootLayout.setTag(position);
		
		holder.rootLayout.setOnLongClickListener(new AddressItemLongClickListener(this, position));
		holder.rootLayout.setOnClickListener(new AddressItemClickListener(this, position));
				
		return convertView;
	}
	
}
