/*
 * Receives a location fix and, when it has non-zero coordinates, moves the nearby-search map to
 * it. The single marker in invisibleOverlay is replaced, the location overlay gets the fix, and
 * the map refreshes and animates there. Whether or not the fix is usable, the progress indicator
 * stops, the locate button becomes clickable again, the location client is stopped and the
 * activity is marked initialized.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

/**
 * 百度定位回调监听器<br>
 *
 */
public final class NearbyLocationListener implements LocationCallback {
	
	/**
	 * 所属的附近搜索页面
	 */
    final LimitedSearchNearbyActivity activity;
    
    public NearbyLocationListener(LimitedSearchNearbyActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public final void onLocationReceived(final BDLocation bdLocation) {
		// A null fix returns early, leaving the progress indicator running and the client active.
		if (bdLocation == null) {
			return;
		}
		LimitedSearchNearbyActivity.stopLocProgress(activity);
		activity.locButton.setClickable(true);

		// GeoPoint takes microdegrees, so 39.9 degrees becomes 39900000.
		GeoPoint startPoint = new GeoPoint((int) (bdLocation.getLatitude() * 1E6), (int) (bdLocation.getLongitude() * 1E6));

		LocationData locData = new LocationData();
		// A result at exactly 0,0 is treated as no fix, and only a long toast is shown.
		if (CommonUtils.isZero(bdLocation.getLatitude()) && CommonUtils.isZero(bdLocation.getLongitude())) {
			Toast.makeText(activity, "暂时无法获取您的位置，请打开wifi或稍后再试", Toast.LENGTH_LONG).show();
		} else {
			locData.latitude = bdLocation.getLatitude();
			locData.longitude = bdLocation.getLongitude();

			locData.direction = bdLocation.getDirection();
			locData.accuracy = bdLocation.getRadius();

			Logger.log("respone map UI", locData.latitude + " " + locData.longitude + " " + locData.accuracy);
			GeoPoint ptCenter = new GeoPoint((int) (bdLocation.getLatitude() * 1e6), (int) (bdLocation.getLongitude() * 1e6));
			activity.invisibleOverlay.removeAll();
			activity.currentItem = new OverlayItem(ptCenter, "", "");
			// 添加overlay 到 invisibleOverlay 上
			activity.invisibleOverlay.addItem(activity.currentItem);
			activity.invisibleOverlay.setItemInfo(ptCenter, bdLocation.getRadius(), bdLocation.getAddrStr());
			activity.locationOverlay.setData(locData);
			LimitedSearchNearbyActivity.mapView.refresh();

			LimitedSearchNearbyActivity.mapView.getController().animateTo(startPoint); 

		}
		activity.locationClient.stop();
		activity.initialized = true;
	}
	
}
