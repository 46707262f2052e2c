/*
 * Scrolls the company list to the first company whose title letter starts with the first character
 * of the picked letter. An unmatched letter leaves the list where it is.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import com.cyvonia.ekd.android.phone.customer.util.StringCallback;

final class LetterSelectListener implements StringCallback {
 
	 LetterSelectListener(LimitCompanyActivity limitCompanyActivity) {
	     activity = limitCompanyActivity;
	 }
	
	 @Override
	 public final void onResult(String letter) {
	     // An empty letter string would make charAt(0) throw.
	     int position = activity.companyAdapter.getPositionForLetter(letter.charAt(0));
	     if(position != -1)
	         activity.companyListView.setSelection(position);
	 }

	 private final LimitCompanyActivity activity;
}
