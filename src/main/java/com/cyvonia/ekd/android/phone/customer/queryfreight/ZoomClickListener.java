/*
 * Zooms the activity's static map view in or out on each click, chosen by a flag fixed at
 * construction. The zoom button backgrounds are handled separately by MapViewListener.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

import com.baidu.mapapi.map.MapController;

final class ZoomClickListener implements View.OnClickListener
{
	public ZoomClickListener(final LimitedSearchNearbyActivity activity, boolean zoomIn)
	{
		this.activity = activity;
		this.zoomIn = zoomIn;
	}

	@Override
	public final void onClick(View v)
	{
		MapController mapController = LimitedSearchNearbyActivity.mapView.getController();

		if (this.zoomIn)
		{
			mapController.zoomIn();
		}
		else
		{
			mapController.zoomOut();
		}
	}

	final LimitedSearchNearbyActivity activity;

	private boolean zoomIn;

}
