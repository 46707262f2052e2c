/*
 * Map overlay of nearby markers, whose item indexes line up with the activity's nearbyItems list.
 * Tapping a marker pans the map to that item and, 400 ms later, runs ShowPopupRunnable to fill and
 * show a popup. Tapping the map itself hides both popups, unless a popup click listener has just
 * set skipNextTap. The listeners created here keep a reference to this overlay so they can reach
 * the activity.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 用来显示站点位置的Marker类
 */
final class CompanyMarkerOverlay extends ItemizedOverlay
{
	public CompanyMarkerOverlay(final LimitedSearchNearbyActivity activity, Drawable marker, MapView mapView)
	{
		super(marker, mapView);
		this.skipNextTap = false;
		this.activity = activity;
		this.popup = new PopupOverlay(mapView, new MarkerPopupClickListener(this));
	}

	public final void setItemInfo(GeoPoint point, float radius, String title)
	{
		this.point = point;
		this.radius = radius;
		this.label = title;
	}

	@Override
	protected final boolean onTap(int index)
	{
		// The coordinates are stored as Double degrees, but GeoPoint takes microdegrees; for
		// example, 31.5 becomes 31500000.
		double lat = (Double) this.activity.nearbyItems.get(index).get("lat");
		double lng = (Double) this.activity.nearbyItems.get(index).get("lng");
		GeoPoint pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		LimitedSearchNearbyActivity.mapView.getController().animateTo(pt);

		// 让activity来显示popup
		Handler handler = new Handler();
		// The popup is filled and shown 400 ms after the pan starts rather than at once; new
		// Handler() posts to the calling thread's looper.
		handler.postDelayed(new ShowPopupRunnable(this, index), 400);
		return true;
	}

	@Override
	public final boolean onTap(GeoPoint pt, MapView mapView)
	{
		// A one-shot flag: it is cleared here, so only the first map tap after a detail click
		// skips hiding the popups.
		if (this.skipNextTap)
		{
			this.skipNextTap = false;
		}
		else
		{
			// hide the popups when the map itself is tapped
			if (this.activity.branchPopup != null)
			{
				this.activity.branchPopup.setVisibility(View.GONE);
			}
			if (this.activity.courierPopup != null)
			{
				this.activity.courierPopup.setVisibility(View.GONE);
			}
		}

		super.onTap(pt, mapView);

		// Returns false in every case, so a plain map tap is never reported as consumed.
		return false;
	}

	/**
	 * Set by BranchDetailClickListener and CourierDetailClickListener, and cleared by the
	 * map-level onTap.
	 */
	boolean skipNextTap;
	final LimitedSearchNearbyActivity activity;
	private PopupOverlay popup;
	private GeoPoint point;
	private float radius;
	private String label;
}
