/*
 * Mirrors the review field's text into the tracking adapter after every edit, so the typed review
 * is restored when the rating row is rebuilt and is sent on submit.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.text.Editable;
import android.text.TextWatcher;

final class ReviewTextWatcher implements TextWatcher
{
	final TrackingListAdapter owner;
	ReviewTextWatcher(TrackingListAdapter trackingAdapter)
	{
		owner = trackingAdapter;
	}
	public void afterTextChanged(Editable editable)
	{
		owner.reviewText = editable.toString();
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}
}
