/*
 * Runs a keyword search when the search button is clicked: it hides the keyboard, refuses without
 * a known position or with a blank keyword, then records the search under the chosen city.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class SearchClickListener implements View.OnClickListener {
	final SearchPoiActivity activity;

	SearchClickListener(SearchPoiActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CommonUtils.hideKeyboard(activity, activity.edtSearch);// 隐藏键盘

		if (CommonUtils.isUnset(activity.app.getDataSource().getLatitude(),
				activity.app.getDataSource().getLongitude())) {
			// 如果没有获取到当前的经纬度，不执行后面的操作
			SearchPoiActivity.showToast(activity, "搜索失败，无法确定您当前的位置");
			return;
		}

		final String key = activity.edtSearch.getText().toString().trim();

		if (key == null || "".equals(key))
			return;

		// With no city chosen yet, the current position's city is used and kept in lastKeyWord for
		// later searches.
		if (activity.lastKeyWord == null || "".equals(activity.lastKeyWord))
			// 默认使用当前位置的城市
			activity.lastKeyWord = activity.app.getDataSource().getCity();

		activity.poiResultTitle.setText(key);
		SearchPoiActivity.addSearchRecord(activity, key, activity.lastKeyWord);
	}

}
