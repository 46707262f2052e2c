package com.cyvonia.ekd.android.phone.customer.queryexpress;

import com.cyvonia.ekd.android.phone.customer.util.StringCallback;

final class LetterSelectListener implements StringCallback {
 
	 LetterSelectListener(LimitCompanyActivity cl) {
	     activity = cl;
	 }
	
	 @Override
	 public final void onResult(String s) {
	     int i = activity.companyAdapter.getPositionForLetter(s.charAt(0));
	     if(i != -1)
	         activity.companyListView.setSelection(i);
	 }

	 private final LimitCompanyActivity activity;
}
