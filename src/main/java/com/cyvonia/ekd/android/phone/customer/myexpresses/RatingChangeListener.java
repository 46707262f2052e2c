package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.RatingBar;

final class RatingChangeListener
implements android.widget.RatingBar.OnRatingBarChangeListener
{
	final TrackingListAdapter owner;
	RatingChangeListener(TrackingListAdapter trackinglistadapter)
	{
		owner = trackinglistadapter;
	}
	public void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
	{
		if(flag)
			owner.rating = f;
	}
}
