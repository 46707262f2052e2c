/*
 * Handles the clear button of the search box: it empties the text, hides the button and empties
 * any suggestions, then schedules the history list to come back.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Handler;
import android.view.View;

/**
 * 查询区域，清除搜索框内容按钮点击事件
 */	
final class ClearClickListener implements View.OnClickListener {
	final SearchPoiActivity activity;

	ClearClickListener(SearchPoiActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.edtSearch.setText("");
		// The suggestion step is skipped when no suggestion list exists yet; the delayed reset is
		// posted either way.
		if (activity.suggestions != null) {
			activity.clear.setVisibility(View.INVISIBLE);
			activity.suggestions.clear();
			activity.suggestionAdapter.setSuggestions(activity.suggestions);
		}
		// 延迟400毫秒后切换回历史记录列表
		new Handler().postDelayed(new ClearResetRunnable(this), 400L);
	}
}
