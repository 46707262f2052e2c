package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.MotionEvent;
import android.view.View;

final class ReviewTouchListener
implements android.view.View.OnTouchListener
{
	final TrackingListAdapter owner;
	ReviewTouchListener(TrackingListAdapter trackinglistadapter)
	{
		owner = trackinglistadapter;
	}
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		int i = Integer.parseInt(view.getTag().toString());
		if(motionevent.getAction() == 1)
			owner.focusedPosition = i;
		return false;
	}
}
