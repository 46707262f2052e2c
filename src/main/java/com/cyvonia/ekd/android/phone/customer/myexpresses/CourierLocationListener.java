/*
 * Handles a location fix for the courier map. A null fix returns before anything changes. A
 * non-zero fix replaces the marker overlay with one marker at the user's point and feeds the fix
 * to the my-location overlay. It then centres the map on the user, or on the midpoint between user
 * and courier when the courier's position is set, and refreshes the view. After any non-null fix
 * the location client is stopped and the activity is marked initialized, so each request gives a
 * single update.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

/**
 * Updates the map with the user's location once it has been received, then
 * stops the location client.
 */
public final class CourierLocationListener implements LocationCallback {	
	
	/**
	 * Refers back to the containing CourierLocInfoActivity so we can access its
	 * fields.
	 */
	final CourierLocInfoActivity activity;
	
	public CourierLocationListener(CourierLocInfoActivity activity) {
		this.activity = activity;
	}	

	@Override
	public final void onLocationReceived(BDLocation location) {		
		if (location == null)
			return;
		
        // Re-enables the locate button that RefreshClickListener disables while a request is
        // pending.
        activity.locButton.setClickable(true);

		// GeoPoint takes integer microdegrees, so 31.2304 degrees becomes 31230400; the cast
		// truncates toward zero.
		GeoPoint myself = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));

		LocationData locData = new LocationData();
		// Set coordinates
		if (CommonUtils.isZero(location.getLatitude())
				&& CommonUtils.isZero(location.getLongitude())) {
			// A fix at 0,0 only shows this toast and leaves the overlays as they were, but the
			// client is still stopped and initialized still set below.
			Toast toast = Toast.makeText(activity, "暂时无法获取您的位置，请打开wifi或稍后再试", Toast.LENGTH_LONG);
			toast.show();
		} else {
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.direction = location.getDirection();
			locData.accuracy = location.getRadius();

			Logger.log("respone map UI",
					locData.latitude + " " + locData.longitude + " " + locData.accuracy);
			// Display current location icon
			
			GeoPoint point =  new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			// Clearing the overlay first leaves only the newest marker on the map.
			activity.itemOverlay.removeAll();
			activity.locationItem = new OverlayItem(point,"","");
			activity.itemOverlay.addItem(activity.locationItem);
			activity.itemOverlay.setLocation(point, location.getRadius(), location.getAddrStr());
			activity.myLocationOverlay.setData(locData);
			
			
			// With no courier position known, the camera simply follows the user.
			if(CommonUtils.isUnset(activity.courierInfo.getLatitude(),activity.courierInfo.getLongitude()))
			{
				CourierLocInfoActivity.mapView.getController().animateTo(myself);
			}
			else
			{
				// The midpoint uses the data source's stored user position, not this fix:
				// latitudes 30.0 and 30.2 give 30.1, i.e. 30100000 microdegrees.
				CourierLocInfoActivity.mapView.getController().animateTo(new GeoPoint((int)(((activity.app.getDataSource().getLatitude())+activity.courierInfo.getLatitude()
						)/2.0*1E6),
						(int)(((activity.app.getDataSource().getLongitude())+
								activity.courierInfo.getLongitude())/2.0*1E6)));
				// Straight-line distance between courier and stored user position, truncated to
				// whole units before the zoom is fitted to it.
				int distance=(int)DistanceUtil.getDistance(new GeoPoint((int)((activity.courierInfo.getLatitude())*1E6),(int)((activity.courierInfo.getLongitude())*1E6)),
						new GeoPoint((int)(((activity.app.getDataSource().getLatitude()))*1E6),(int)(((activity.app.getDataSource().getLongitude()))*1E6)));
				
				// latSpan is filled in by CourierMapListener once the map has loaded, so fitting
				// is skipped until then.
				if(activity.latSpan>1)
					activity.fitMapToDistance(distance);
			}
			
			CourierLocInfoActivity.mapView.refresh();
		}
		activity.locationClient.stop();	
        activity.initialized = true;
	}

}
