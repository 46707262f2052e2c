package com.cyvonia.ekd.android.phone.customer.myexpresses;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * Clicks on the pop-up overlay itself do nothing; the index is ignored.
 */
final class CourierPopupListener implements PopupClickListener {

	/**
	 * Refers back to the containing CourierOverlay so we can access its fields.
	 */
	final CourierOverlay overlay;	
	
	CourierPopupListener(CourierOverlay overlay) {
		this.overlay = overlay;
	}	
	
	@Override
	public final void onClickedPopup(final int index) {}
  
}
