package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.baidu.mapapi.map.MapController;

/**
 * Each click zooms the static map in or out, with the direction fixed at construction.
 * CourierLocInfoActivity.mapView must be set before any click.
 */
final class ZoomClickListener implements View.OnClickListener {

	/**
	 * Refers back to the containing CourierLocInfoActivity so we can access its
	 * fields.
	 */
	final CourierLocInfoActivity activity;
	
	private boolean zoomIn;

	/**
	 * 
	 * @param activity
	 *            Refers back to the containing CourierLocInfoActivity so we can
	 *            access its fields.
	 */
	public ZoomClickListener(CourierLocInfoActivity activity, boolean zoomIn) {
		this.activity = activity;
		this.zoomIn = zoomIn;
	}
	
	@Override
	public final void onClick(View v) {
		MapController mapController = CourierLocInfoActivity.mapView.getController();	
		if(this.zoomIn){
			mapController.zoomIn();
		}else{
			mapController.zoomOut();
		}			
	}
	
}
