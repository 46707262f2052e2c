/*
 * Submits the adapter's shared rating and review text through the hosting WaybillInfoActivity once
 * stars have been set; otherwise it shows a short toast.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

final class SubmitRatingListener
implements android.view.View.OnClickListener
{
	final TrackingListAdapter owner;

	private final RatingBar ratingBar;

	SubmitRatingListener(TrackingListAdapter trackingAdapter, RatingBar ratingbar)
	{
		owner = trackingAdapter;
		ratingBar = ratingbar;
	}

	public void onClick(View view)
	{
		// The check reads the bar itself, so a rating of 0 or 0.5 stars is refused.
		if(ratingBar.getRating() > 0.5F)
			 ((WaybillInfoActivity)owner.context).submitRating(owner.rating, owner.reviewText);
		else
			Toast.makeText(owner.context, "\u8BF7\u8BC4\u5206\u540E\u518D\u63D0\u4EA4", Toast.LENGTH_SHORT).show();
	}
}
