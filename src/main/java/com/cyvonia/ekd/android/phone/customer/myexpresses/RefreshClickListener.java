package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	/**
	 * Refers back to the containing CourierLocInfoActivity so we can access its
	 * fields.
	 */
	final CourierLocInfoActivity activity;
	
	private RefreshClickListener(CourierLocInfoActivity activity) {
		this.activity = activity;	
	}

	RefreshClickListener(CourierLocInfoActivity activity, byte ignored) {
		this(activity);
	}
	
	/**
	 * The button stays unclickable and initialized stays false until CourierLocationListener
	 * receives a non-null reply.
	 */
	@Override
	public final void onClick(View v) {		
		activity.refreshLocation();
		activity.locButton.setClickable(false);
		activity.initialized=false;
		
	}
}
