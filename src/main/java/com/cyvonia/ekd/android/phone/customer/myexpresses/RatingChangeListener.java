/*
 * Keeps the adapter's shared rating in step with the bar; only user changes are copied, so the
 * adapter's own setRating on rebind is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.RatingBar;

final class RatingChangeListener
implements android.widget.RatingBar.OnRatingBarChangeListener
{
	final TrackingListAdapter owner;
	RatingChangeListener(TrackingListAdapter trackingAdapter)
	{
		owner = trackingAdapter;
	}
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		if(fromUser)
			owner.rating = rating;
	}
}
