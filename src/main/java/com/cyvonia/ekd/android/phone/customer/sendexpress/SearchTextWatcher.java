/*
 * Reacts to each edit of the search box after the text has changed: blank text returns the list to
 * history, and other text starts a new search.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final SearchPoiActivity activity;

	SearchTextWatcher(SearchPoiActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		final String key = activity.edtSearch.getText().toString().trim();

		// activity.suggestions must already be non-null here; the history adapter comes back 400
		// ms later.
		if (key == null || "".equals(key)) {
			activity.clear.setVisibility(View.INVISIBLE);
			activity.suggestions.clear();
			activity.suggestionAdapter.setSuggestions(activity.suggestions);
			// 延迟400毫秒后切换回历史记录列表
			new Handler().postDelayed(new TextWatcherResetRunnable(this), 400L);
		} else {
			// Each non-blank edit calls activity.search with the trimmed key, e.g. "  ab "
			// searches "ab".
			activity.clear.setVisibility(View.VISIBLE);
			activity.search(key);
		}
	}

	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
				
	}

	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {

	}

}
