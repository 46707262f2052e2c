/*
 * Click listener for ExpressListFragment's company filter row; a click calls openLimitedCompany,
 * which starts the company selection activity for a result.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 个性公司服务
 */
final class CompanyFilterClickListener implements View.OnClickListener {

	final ExpressListFragment owner;

	CompanyFilterClickListener(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
    	owner.openLimitedCompany();
    }
}
