/*
 * Handles Baidu map view events: once the map loads, it stores the view's spans on the courier
 * activity, retrying through the view's message queue while reading them throws. If both the data
 * source's and the courier's positions are set, their distance is passed to the activity to fit
 * the map.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class CourierMapListener implements MKMapViewListener {

	/**
	 * Refers back to the containing Activity so we can invoke its methods.
	 */
	final CourierLocInfoActivity activity;

	private float lastSpan;	
	
	private CourierMapListener(CourierLocInfoActivity activity) {
		this.activity = activity;
		lastSpan = 0;
	}

	CourierMapListener(CourierLocInfoActivity activity, byte ignored) {
		this(activity);
	}
	
	@Override
	public final void onClickMapPoi(MapPoi poi) {}

	@Override
	public final void onGetCurrentMap(Bitmap bitmap) {}

	@Override
	public final void onMapAnimationFinish() {}
	
	@Override
	public final void onMapLoadFinish() {
		boolean exception=true;
		CourierLocInfoActivity.mapView.refresh();
		while(exception)
		{
			try{
				CourierLocInfoActivity.mapView.getLatitudeSpan();
				exception=false;	//没有异常，跳出循环
			}catch(Exception e){
				exception=true;		//有异常，让出UI线程，稍后再取跨度，不在UI线程上空转
				CourierLocInfoActivity.mapView.post(new Runnable() {
					public void run() {
						onMapLoadFinish();
					}
				});
				return;
			}
			
		}
	    	    
		// Reached only after a span read has succeeded in this call.
		activity.latSpan = CourierLocInfoActivity.mapView.getLatitudeSpan();
		activity.lngSpan = CourierLocInfoActivity.mapView.getLongitudeSpan();
		// Fitting is skipped while the latitude span is 1 or less, or when either position is
		// unset.
		if(activity.latSpan>1 && !CommonUtils.isUnset(activity.app.getDataSource().getLatitude(),activity.app.getDataSource().getLongitude())&& !CommonUtils.isUnset(activity.courierInfo.getLatitude() , activity.courierInfo.getLongitude()))
		{
			// Degrees are scaled by 1E6 into integer GeoPoint units, so 39.9 becomes 39900000; the
			// int cast drops the distance's fraction.
			int distance=(int)DistanceUtil.getDistance(new GeoPoint((int)(activity.courierInfo.getLatitude()*1E6),(int)(activity.courierInfo.getLongitude()*1E6)),
					new GeoPoint((int)(((activity.app.getDataSource().getLatitude()))*1E6),(int)(((activity.app.getDataSource().getLongitude()))*1E6)));
			activity.fitMapToDistance(distance);
		}

	}
	
	@Override
	public final void onMapMoveFinish() {}

	
}
