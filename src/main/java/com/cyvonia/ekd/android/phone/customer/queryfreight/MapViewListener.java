/*
 * Listens to Baidu map view events for a nearby-search activity. After a move or animation it
 * restyles the activity's zoom buttons when the zoom level has changed, and after the map loads it
 * copies the visible latitude and longitude spans into the activity. It reads the map through the
 * activity's static mapView and writes the activity's button and span fields, so those must be set
 * before events arrive.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.cyvonia.ekd.android.phone.customer.R;

final class MapViewListener implements MKMapViewListener
{

	private MapViewListener(final LimitedSearchNearbyActivity activity)
	{
		this.lastZoomLevel = 0;
		this.activity = activity;
	}

	/**
	 * Delegates to the private constructor; the byte argument is ignored.
	 */
	MapViewListener(final LimitedSearchNearbyActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	public final void onClickMapPoi(MapPoi mapPoi)
	{
	}

	@Override
	public final void onGetCurrentMap(Bitmap bitmap)
	{
	}

	@Override
	public final void onMapAnimationFinish()
	{
		updateZoomButtons();
	}

	@Override
	public final void onMapMoveFinish()
	{
		updateZoomButtons();
	}

	private void updateZoomButtons()
	{
		// lastZoomLevel starts at 0, so the first finished move or animation restyles the buttons
		// unless the map reports level 0.
		if (LimitedSearchNearbyActivity.mapView.getZoomLevel() != this.lastZoomLevel)
		{
			int prevZoomLevel = Math.round(this.lastZoomLevel);
			int nextZoomLevel = Math.round(LimitedSearchNearbyActivity.mapView.getZoomLevel());
			this.lastZoomLevel = LimitedSearchNearbyActivity.mapView.getZoomLevel();
			// Exact float comparison: a fractional level such as 18.5 falls through to the
			// enabled-buttons branch.
			if (this.lastZoomLevel == (float) 19)
			{
				// disable zoom-in button
				this.activity.zoomInButton.setBackgroundResource(R.drawable.map_zoom_in_d);
				this.activity.zoomOutButton.setBackgroundResource(R.drawable.map_zoomout_x);
			}
			else if (this.lastZoomLevel == (float) 3)
			{
				// disable zoom-out button
				this.activity.zoomInButton.setBackgroundResource(R.drawable.map_zoomin_x);
				this.activity.zoomOutButton.setBackgroundResource(R.drawable.map_zoom_out_d);
			}
			else
			{
				// enable zoom buttons
				this.activity.zoomInButton.setBackgroundResource(R.drawable.map_zoomin_x);
				this.activity.zoomOutButton.setBackgroundResource(R.drawable.map_zoomout_x);
			}
		}
	}

	@Override
	public final void onMapLoadFinish()
	{
		LimitedSearchNearbyActivity.mapView.refresh();
		boolean bViewFilled = false;
		while (!bViewFilled)
		{
			try
			{
				// Used only as a probe: if it throws, the spans are not ready yet.
				LimitedSearchNearbyActivity.mapView.getLatitudeSpan();
				bViewFilled = true;
			}
			catch (Exception e)
			{
				bViewFilled = false;
				// 地图还取不到跨度：让出UI线程，稍后再取，不在UI线程上空转
				LimitedSearchNearbyActivity.mapView.post(new Runnable() {
					public void run() {
						onMapLoadFinish();
					}
				});
				return;
			}
		}
		// Reached only after the probe succeeded, so both spans are read from a filled view.
		this.activity.latSpan = LimitedSearchNearbyActivity.mapView.getLatitudeSpan();
		this.activity.lngSpan = LimitedSearchNearbyActivity.mapView.getLongitudeSpan();
	}

	private float lastZoomLevel;
	final LimitedSearchNearbyActivity activity;

}
