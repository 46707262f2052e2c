/*
 * Caches the views of one completed-waybill row. WaybillListAdapter.getView fills its public
 * fields after inflating, stores it as the row's tag and reads it back when the row is reused.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * "我的运单" Waybill list item view holder.
 */
final class WaybillViewHolder
{
	final WaybillListAdapter adapter;
	public TextView waybillNumber;
	public TextView companyName;
	public TextView trackingInfo;
	public TextView topText;
	public RelativeLayout itemLayout;
	public ImageView ratingTag;
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	public ImageView completedImage;

    private WaybillViewHolder(WaybillListAdapter adapter)
    {
    	this.adapter = adapter;
    }

    WaybillViewHolder(WaybillListAdapter adapter, byte ignored)
    {
    	this(adapter);
    }
}
