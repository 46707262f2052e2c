package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

import com.baidu.mapapi.map.MapController;

final class ZoomClickListener implements View.OnClickListener
{
	public ZoomClickListener(final LimitedSearchNearbyActivity activity, boolean bZoomType)
	{
		this.activity = activity;
		this.zoomIn = bZoomType;
	}

	@Override
	public final void onClick(View v)
	{
		MapController mMapController = LimitedSearchNearbyActivity.mapView.getController();

		if (this.zoomIn)
		{
			mMapController.zoomIn();
		}
		else
		{
			mMapController.zoomOut();
		}
	}

	final LimitedSearchNearbyActivity activity;

	private boolean zoomIn;

}
