/*
 * Confirm handler for the company limit screen. If selectedCount is above zero, it copies the id
 * and name of each flagged entry of the static companyList into new maps. It saves them through
 * the app with its current remember-limited flag, then finishes with a label built from them. With
 * no selection, it clears the app's limit settings and finishes with a fixed label for all
 * companies.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ConfirmSelectionListener implements View.OnClickListener {
	
    final LimitableCompanyActivity activity;

    private ConfirmSelectionListener(LimitableCompanyActivity activity)
    {
    	this.activity = activity;
	}


	@Override
	public final void onClick(final View view) {
		// The choice relies on selectedCount matching the flags. The item click, select-all and
		// clear listeners keep the two in step.
		if (activity.selectedCount > 0) {
			List<HashMap<String, Object>> selected = new ArrayList<HashMap<String, Object>>();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < LimitableCompanyActivity.companyList.size(); i++) {
				if (((Boolean) ((HashMap<String, Object>) LimitableCompanyActivity.companyList
								.get(i)).get("selected")).booleanValue()) {
					// Each saved map holds just the id and name, not the selected or image flags.
					HashMap<String, Object> company = new HashMap<String, Object>();
					company.put(
							"companyid",
							((HashMap<String, Object>) LimitableCompanyActivity.companyList
									.get(i)).get("companyid"));
					company.put(
							"companyname",
							((HashMap<String, Object>) LimitableCompanyActivity.companyList
									.get(i)).get("companyname"));
					names.add((String) ((HashMap<String, Object>) LimitableCompanyActivity.companyList
							.get(i)).get("companyname"));
					selected.add(company);
				}
			}
			activity.app.saveCompanyList(
					selected,
					Boolean.valueOf(
							activity.app.isRememberLimited()).booleanValue());
			
			LimitableCompanyActivity.finishForResult(activity,
					LimitableCompanyActivity.buildCompanyLabel(selected));
		} else {
			
			// With nothing selected, the limit is cleared in three steps: reset, then an empty
			// JSON string, then clearing the stored list, before finishing.
			activity.app.resetLimitCompany();
			activity.app.setLimitableCompanyJson("");
			activity.app.clearLimitCompanies();
			LimitableCompanyActivity.finishForResult(activity, "所有公司");
		}
	}

	ConfirmSelectionListener(LimitableCompanyActivity limitablecompanyactivity,
			byte marker) {
		this(limitablecompanyactivity);
	}
}
