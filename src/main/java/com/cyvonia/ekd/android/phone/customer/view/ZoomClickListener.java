/*
 * Zoom button listener; each instance zooms the map one way, fixed by the flag given at
 * construction.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

import com.baidu.mapapi.map.MapController;

final class ZoomClickListener implements View.OnClickListener {
	private boolean zoomIn; // 是否是放大监听器
	final MapFragment owner;

	public ZoomClickListener(MapFragment mapFragment, boolean zoomIn) {
		this.owner = mapFragment;
		this.zoomIn = zoomIn;
	}

	@Override
	public final void onClick(View view) {
		// Uses the static MapFragment.mapView rather than the owner, so every instance acts on the
		// same map.
		MapController currentMapController = MapFragment.mapView.getController();
		if (zoomIn) {
			currentMapController.zoomIn();
		} else {
			currentMapController.zoomOut();
		}
	}
}
