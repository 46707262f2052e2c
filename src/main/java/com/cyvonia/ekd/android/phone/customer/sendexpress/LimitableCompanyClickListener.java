/*
 * Click handler that only calls closeScreen on the LimitableCompanyActivity it was built with.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

final class LimitableCompanyClickListener implements View.OnClickListener{
	final LimitableCompanyActivity activity;
	
	LimitableCompanyClickListener(LimitableCompanyActivity companyActivity){
		activity = companyActivity;
	}

	public final void onClick(View v) {
		activity.closeScreen();
	}
}
