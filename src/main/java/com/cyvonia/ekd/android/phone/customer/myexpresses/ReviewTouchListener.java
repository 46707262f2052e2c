/*
 * Records which row's review field was last released after a touch, so the adapter can give it
 * focus again when it rebuilds that row.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.MotionEvent;
import android.view.View;

final class ReviewTouchListener
implements android.view.View.OnTouchListener
{
	final TrackingListAdapter owner;
	ReviewTouchListener(TrackingListAdapter trackingAdapter)
	{
		owner = trackingAdapter;
	}
	public boolean onTouch(View view, MotionEvent event)
	{
		int position = Integer.parseInt(view.getTag().toString());
		if(event.getAction() == MotionEvent.ACTION_UP)
			owner.focusedPosition = position;
		// Returning false leaves the touch to the field's normal handling.
		return false;
	}
}
