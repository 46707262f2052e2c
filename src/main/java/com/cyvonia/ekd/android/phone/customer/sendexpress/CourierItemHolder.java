package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CourierItemHolder {
	public RelativeLayout itemLayout;
	public ImageView logoImage;
	public TextView nameText;
	public TextView phoneText;
	public ImageView statusImage;
	public RelativeLayout rootLayout;
	public ImageView avatarImage;
	public TextView countText;
	public TextView timeText;
	public ImageView shareImage;
	public ImageView deleteImage;
	public TextView addressText;
	public ImageView checkImage;
	public ImageView arrowImage;
	
	private CourierItemHolder(ExpressListAdapter owner) {
		this.owner = owner;
	}

	CourierItemHolder(ExpressListAdapter owner, byte marker) {
		this(owner);
	}
	
	final ExpressListAdapter owner;
}
