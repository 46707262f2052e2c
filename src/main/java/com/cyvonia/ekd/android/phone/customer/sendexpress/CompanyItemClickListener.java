/*
 * Toggles one company row when its background is clicked. It finds the row through the view's tag,
 * which CompanyListAdapter.getView sets to the position. It flips that map's "selected" flag,
 * shows or hides the row's check image to match, and moves the activity's selected count by one.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

final class CompanyItemClickListener implements View.OnClickListener {
	
	final CompanyListAdapter adapter;

	private ImageView checkImage;

	public CompanyItemClickListener(CompanyListAdapter adapter,
			ImageView checkImage) {
		super();
		this.adapter = adapter;
		this.checkImage = checkImage;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be the Integer position. For example, tag 3 becomes "3" and then 3.
		int position = Integer.parseInt(view.getTag().toString());
		boolean selected = ((Boolean) ((HashMap<String, Object>) adapter.companies.get(position))
				.get("selected")).booleanValue();
		((HashMap<String, Object>) adapter.companies.get(position)).put("selected",
				Boolean.valueOf(!selected));

		// selected still holds the value from before the flip. So false means the row was just
		// selected, and the count goes up, for example from 2 to 3.
		if (!selected) {
			checkImage.setVisibility(View.VISIBLE);
			adapter.companyActivity.setSelectedCount(adapter.companyActivity
					.getSelectedCount() + 1);
		} else {
			checkImage.setVisibility(View.GONE);
			adapter.companyActivity.setSelectedCount(adapter.companyActivity
					.getSelectedCount() - 1);
		}
	}
}
