/*
 * Keeps the feedback screen's remaining-character hint in step with the content field, against a
 * limit of 500 characters.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
	
	final UserFeedbackActivity activity;
	
	FeedbackTextWatcher(UserFeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String text = activity.contentEdit.getText().toString();
		int maxLength = 500;
		// Reads the whole field rather than s; e.g. 480 characters leave 20. Past 500 the count
		// goes negative and the hint keeps its last non-negative value.
		activity.remainingCount = maxLength - text.length();
		if (activity.remainingCount >= 0) {
			activity.countHint.setText(String.valueOf(activity.remainingCount));
		}
	}

}
