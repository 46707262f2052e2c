/*
 * Binds a list of followed waybills (ExpressItem) to rows that show the number, company, logo and
 * latest status. A tap on a row opens QueryExpressResultActivity through OpenResultClickListener.
 * A long press goes through CancelAttendLongClickListener and CancelAttendConfirmListener to a
 * DeleteAttendRequest, whose result reaches deleteHandler. The items list is shared by reference
 * with these helpers: they read it by position, and DeleteResultHandler removes from it.
 * DeleteResultHandler also sends empty message 0 to callbackHandler when the list becomes empty.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

import java.util.Date;
import java.util.List;

public final class AttentedExpressAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list of ExpressItem. Listeners and DeleteResultHandler reach into it directly, so
	 * removing from it changes what their stored positions point at.
	 */
	List items;
	private LayoutInflater inflater = null;
	Handler callbackHandler;
	/**
	 * Receives delete results; this adapter passes it to every DeleteAttendRequest it starts.
	 */
	Handler deleteHandler = new DeleteResultHandler(this);
	/**
	 * Replaced by each long press, so it always refers to the most recently shown dialog.
	 */
	GreenTitleDialog confirmDialog;
	private EKDApp app = null;
	
	public AttentedExpressAdapter(Context context,List items,Handler backHandler) {
		this.context = context;
		this.app = (EKDApp) this.context.getApplicationContext();
		this.items = items;
		this.callbackHandler = backHandler;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Swaps in a new list reference without copying it, then redraws.
	 */
	public void updateItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentedViewHolder holder;
		// A row is inflated only when no recycled view is offered. Recycled rows reuse the holder
		// kept in their tag, so every field below must be reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.queryexpress_attentedlist_item, parent, false);
			holder = new AttentedViewHolder(this);		
			holder.expressNum = (TextView) convertView.findViewById(R.id.tv_expressNum);
			holder.companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
			holder.newestTracking = (TextView) convertView.findViewById(R.id.tv_newestracking);
			holder.logo = (ImageView) convertView.findViewById(R.id.img_company_logo);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rlt_bg);
			convertView.setTag(holder);
		} else {
			holder = (AttentedViewHolder) convertView.getTag();
		}
		holder.expressNum.setText(((ExpressItem)items.get(position)).getWaybillNo());
		holder.companyName.setText(((ExpressItem)items.get(position)).getCompanyName());
		// Last status times parsed with optLong are 0 when the field is missing.
		long lastTimeCount = Long.valueOf(((ExpressItem)items.get(position)).getLastStatusTime());
		int logoId = ExpressCompanyHelper.getCompanyLogoId(((ExpressItem)items.get(position)).getBrandCode(), context);
		holder.logo.setImageResource(logoId);
		// Values of 10000 or less are treated as "no time". For example, 0 shows only the status
		// text, while a larger value is formatted as epoch milliseconds ahead of the status.
		if(lastTimeCount > 10000) {
			Date date = new Date(lastTimeCount);
			holder.newestTracking.setText(DateFormats.shortDateTime.format(date) + " " + ((ExpressItem)items.get((position))).getLastStatus()) ;
		} else {
			holder.newestTracking.setText(((ExpressItem)items.get(position)).getLastStatus());
		}
		// Fresh listeners capture this position on every bind, so a recycled row never keeps the
		// index of its previous item.
		holder.background.setOnClickListener(new OpenResultClickListener(this, position));
		holder.background.setOnLongClickListener(new CancelAttendLongClickListener(this, position));
		return convertView;
	}
}
