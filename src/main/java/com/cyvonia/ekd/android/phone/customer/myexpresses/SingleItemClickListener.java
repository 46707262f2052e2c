/*
 * Handles a tap when the company list holds one row. The tag is then 0, so if that row is already
 * checked only finishSelection runs. Otherwise its "selected" flag is set, selectedIndex becomes
 * 0, the activity is told through select and the list is redrawn first.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

/**
 * <h3>功能说明:</h3>
 * <p>
 * 列表项的点选事件监听器<br/>
 * 只有一项时
 * </p>
 */
final class SingleItemClickListener implements OnClickListener {
	final CompanyListAdapter adapter;

	/**
	 * 构造方法
	 */
	SingleItemClickListener(CompanyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		if (index != adapter.selectedIndex) {
			((HashMap) adapter.companies.get(index)).put("selected", true);

			if (adapter.selectedIndex != -1) {
				((HashMap) adapter.companies.get(adapter.selectedIndex)).put("selected",
						false);
			}

			adapter.selectedIndex = index;

			adapter.activity.select(
					adapter.selectedIndex);

			adapter.notifyDataSetChanged();
		}

		if (adapter.activity != null)
			adapter.activity.finishSelection();
	}
}
