/*
 * Click handler that delegates to close() on the LimitCompanyActivity it was built with.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
 
	 CloseClickListener(LimitCompanyActivity limitCompanyActivity) {
	        activity = limitCompanyActivity;
	 }
	
	 @Override
	 public final void onClick(View view) {
	        activity.close();
	 }

	 private final LimitCompanyActivity activity;
}
