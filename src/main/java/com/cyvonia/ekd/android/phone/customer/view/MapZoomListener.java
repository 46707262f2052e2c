/*
 * Baidu map view listener for MapFragment that keeps the zoom-in and zoom-out button images in
 * step with the static MapFragment.mapView. Both the end of an animation and the end of a move
 * check the zoom. Only a move that leaves the zoom unchanged restarts the owner's one-second
 * TimeoutTask timer. The end of map loading refreshes the map.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.cyvonia.ekd.android.phone.customer.R;

import java.util.Timer;

/**
 * 地图缩放监听器
 */
final class MapZoomListener implements MKMapViewListener {

	final MapFragment owner;

	/**
	 * Last zoom level seen; starting at 0 makes the first check treat any non-zero map level as a
	 * change.
	 */
	private float zoomLevel;

	MapZoomListener(MapFragment owner) {
		this.owner = owner;
		zoomLevel = 0;
	}

	private void updateZoomButtons(boolean andResetTimer) {
		if (MapFragment.mapView.getZoomLevel() != zoomLevel) {
			//更新放大和缩小按钮
			int previousZoom = Math.round(zoomLevel);
			int currentZoom = Math.round(MapFragment.mapView.getZoomLevel());
			zoomLevel = MapFragment.mapView.getZoomLevel();
			// At 19 the zoom-in image switches to its _d variant and at 3 the zoom-out image does;
			// the float comparison is exact, so a level such as 18.6 keeps the normal pair.
			if (zoomLevel == 19) {
				owner.zoomInButton.setBackgroundResource(R.drawable.map_zoom_in_d);
				owner.zoomOutButton.setBackgroundResource(R.drawable.map_zoomout_x);
			} else if (zoomLevel == 3) {
				owner.zoomInButton.setBackgroundResource(R.drawable.map_zoomin_x);
				owner.zoomOutButton.setBackgroundResource(R.drawable.map_zoom_out_d);
			} else {
				owner.zoomInButton.setBackgroundResource(R.drawable.map_zoomin_x);
				owner.zoomOutButton.setBackgroundResource(R.drawable.map_zoomout_x);
			}
		} else {
			if (andResetTimer) {
				// Any running timer is cancelled first so that only one TimeoutTask is pending;
				// new Timer(true) runs on a daemon thread.
				if (owner.timer != null) {
					owner.timer.cancel();
				}
				owner.timerTask = new TimeoutTask(this);
				owner.timer = new Timer(true);
				owner.timer.schedule(owner.timerTask, 1000);
			}
		}
	}

	@Override
    public void onClickMapPoi(MapPoi mapPoi) {}
	
    @Override
    public void onGetCurrentMap(Bitmap bitmap) {}
    
	@Override
	public void onMapAnimationFinish() {
		updateZoomButtons(false);
	}

	@Override
	public void onMapLoadFinish() {
		MapFragment.mapView.refresh();
	}

	@Override
	public void onMapMoveFinish() {
		updateZoomButtons(true);
	}
}
