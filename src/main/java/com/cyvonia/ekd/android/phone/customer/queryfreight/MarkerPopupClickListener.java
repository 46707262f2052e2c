/*
 * Click callback for the overlay's PopupOverlay; onClickedPopup has an empty body, so popup clicks
 * have no effect here.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import com.baidu.mapapi.map.PopupClickListener;

final class MarkerPopupClickListener implements PopupClickListener
{

	MarkerPopupClickListener(final CompanyMarkerOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public final void onClickedPopup(int index)
	{
	}

	final CompanyMarkerOverlay overlay;

}
