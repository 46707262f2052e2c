/*
 * Holds the views of one courier row, filled in and read by the ExpressListAdapter given at
 * construction, which is kept in owner. The package constructor ignores its byte argument and only
 * delegates to the private one.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CourierItemHolder {
	public RelativeLayout itemLayout;
	public ImageView logoImage;
	public TextView nameText;
	public TextView branchDistanceText;
	public ImageView regardStar;
	public RelativeLayout rootLayout;
	public ImageView avatarImage;
	public TextView distanceText;
	public TextView companyText;
	public ImageView phoneButton;
	public ImageView verifyImage;
	public TextView courierNameText;
	public ImageView branchPhoneButton;
	public ImageView ratingImage;
	
	private CourierItemHolder(ExpressListAdapter owner) {
		this.owner = owner;
	}

	CourierItemHolder(ExpressListAdapter owner, byte marker) {
		this(owner);
	}
	
	final ExpressListAdapter owner;
}
