package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.text.Editable;
import android.text.TextWatcher;

final class ReviewTextWatcher implements TextWatcher
{
	final TrackingListAdapter owner;
	ReviewTextWatcher(TrackingListAdapter trackinglistadapter)
	{
		owner = trackinglistadapter;
	}
	public void afterTextChanged(Editable editable)
	{
		owner.reviewText = editable.toString();
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}
