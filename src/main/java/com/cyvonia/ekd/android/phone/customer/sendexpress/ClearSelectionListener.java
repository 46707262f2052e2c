/*
 * Button handler that clears the "selected" flag on every entry of the static
 * LimitableCompanyActivity.companyList. It then sets the activity's selectedCount to zero and
 * redraws the list through its adapter. An empty list leaves everything untouched.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import java.util.HashMap;

final class ClearSelectionListener implements View.OnClickListener {
	
    final LimitableCompanyActivity activity;

    private ClearSelectionListener(LimitableCompanyActivity activity)
    {
    	this.activity = activity;
	}

    @Override
	public final void onClick(final View view) {
		if (LimitableCompanyActivity.companyList.size() != 0) {
			for (int i = 0; i < LimitableCompanyActivity.companyList.size(); i++) {
				((HashMap<String, Object>) (LimitableCompanyActivity.companyList.get(i))).put(
						"selected", false);
			}
			// The count is reset together with the flags, because ConfirmSelectionListener chooses
			// its path from selectedCount alone.
			activity.selectedCount = 0;
			activity.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The byte argument is ignored; this constructor only gives package code access to the private
	 * one.
	 */
	ClearSelectionListener(LimitableCompanyActivity limitablecompanyactivity,
			byte marker) {
		this(limitablecompanyactivity);
	}
}
