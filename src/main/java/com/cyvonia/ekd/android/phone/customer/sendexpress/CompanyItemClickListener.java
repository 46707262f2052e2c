package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

final class CompanyItemClickListener implements View.OnClickListener {
	
	final CompanyListAdapter adapter;

	private ImageView checkImage;

	public CompanyItemClickListener(CompanyListAdapter companylistadapter,
			ImageView imageview) {
		super();
		this.adapter = companylistadapter;
		this.checkImage = imageview;
	}

	@Override
	public final void onClick(View view) {
		int i = Integer.parseInt(view.getTag().toString());
		boolean flag = ((Boolean) ((HashMap<String, Object>) adapter.companies.get(i))
				.get("selected")).booleanValue();
		((HashMap<String, Object>) adapter.companies.get(i)).put("selected",
				Boolean.valueOf(!flag));

		if (!flag) {
			checkImage.setVisibility(View.VISIBLE);
			adapter.companyActivity.setSelectedCount(adapter.companyActivity
					.getSelectedCount() + 1);
		} else {
			checkImage.setVisibility(8);
			adapter.companyActivity.setSelectedCount(adapter.companyActivity
					.getSelectedCount() - 1);
		}
	}
}
