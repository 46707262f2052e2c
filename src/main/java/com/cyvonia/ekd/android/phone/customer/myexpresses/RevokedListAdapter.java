/*
 * List adapter for revoked orders. Each row states that the order with a company and courier was
 * revoked, shows the creation time formatted by DateText, and sets a rating tag from the rate
 * state. Rows reuse their views through an ExpressItemHolder kept in the view tag. Every bind
 * attaches new click and long-click listeners that carry the row position and reach back into this
 * adapter's context, hostActivity, items and deleteDialog fields.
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

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.DateText;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RevokedListAdapter extends BaseAdapter {

	Context context;
	EKDActivity hostActivity;
	/**
	 * Raw list of ExpressItem objects; getCount reads its size, so it must not be null.
	 */
	List items;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	/**
	 * Assigned by RevokedItemLongClickListener each time a long press opens the delete dialog.
	 */
	GreenTitleDialog deleteDialog;
	
	public RevokedListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		//当前的layoutInflater对象
		this.inflater = LayoutInflater.from(context);
		// The context is cast to EKDActivity, so the adapter must be created from an EKDActivity.
		hostActivity = (EKDActivity) this.context;
	}
	/**
	 * 替换当前item集合
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		this.items = items;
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
	
	// 一，创建表项 二，数据加载
		public View getView(final int position, View convertView, ViewGroup parent) {

			ExpressItemHolder holder = null;

			// A new row inflates the layout and caches its child views in a holder stored as the
			// view's tag; a recycled row takes the holder back from its tag.
			if (convertView == null) {
				//加载列表项的布局文件
				convertView = this.inflater.inflate(R.layout.body_myexpresses_revoked_item, parent, false);
				holder = new ExpressItemHolder(this);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_order_status);
				holder.detailText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_revoked_item);
				
				holder.iconView = (ImageView) convertView.findViewById(R.id.waiting_rate_tag);
				convertView.setTag(holder);
			} else {
				holder = (ExpressItemHolder) convertView.getTag();
			}

			//载入视图元素
				
				holder.nameText.setText("与"+((ExpressItem)items.get(position)).getCompanyName()+
						((ExpressItem)items.get(position)).getCourierName()+"的订单已撤销");
				Date date = new Date(((ExpressItem)items.get(position)).getCreateTime());
				Calendar calendar = Calendar.getInstance();
				// The second argument is the current year in the years-since-1900 form that
				// java.util.Date uses.
				String timeFormat = DateText.formatDate(date, calendar.get(Calendar.YEAR) - 1900); 
				holder.detailText.setText(timeFormat);
				
				// State 2 shows the tag and states 1 and 3 hide it; any other value leaves the tag
				// as the recycled view had it.
				switch (((ExpressItem)items.get(position)).getRateState()) {
				case 1://已经下单
					holder.iconView.setVisibility(View.INVISIBLE);
					break;
					
				case 2://已经完成订单，尚未评价
					holder.iconView.setVisibility(View.VISIBLE);
					break;
					
				case 3: //已经撤销的订单
					holder.iconView.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
				}
				
				// Listeners are created on every bind so that they hold the current position even
				// when the row view is recycled.
				holder.rootLayout.setOnClickListener(new RevokedItemClickListener(this, position));

				holder.rootLayout.setOnLongClickListener(new RevokedItemLongClickListener(this, position));
				
				return convertView;
		}
	
	
}
