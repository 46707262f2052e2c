/*
 * Map overlay of express branch and courier markers on the Baidu map. Tapping a marker pans the
 * map to it and, after a short delay, runs PopupShowTask to fill and show the matching popup.
 * Tapping elsewhere on the map hides both popups, unless a popup click has just set skipNextTap.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;

final class ExpressOverlay extends ItemizedOverlay {
	private GeoPoint popupPoint; // 弹出窗口坐标
	private float popupOffset; // 弹出窗口坐标y距离
	private String popupTitle; // 弹出窗口标题
	/**
	 * Its click listener ignores clicks; the popup actions are wired onto the popup views by
	 * PopupShowTask.
	 */
	private PopupOverlay popupOverlay;

	// 为true时，下一次地图点击不隐藏弹出窗口
	boolean skipNextTap;
	final MapFragment owner;

	public ExpressOverlay(MapFragment mapFragment, Drawable icon, MapView mapView) {
		super(icon, mapView);
		this.skipNextTap = false;
		this.owner = mapFragment;
		popupOverlay = new PopupOverlay(MapFragment.mapView, new OverlayPopupListener(this));
	}

	public final void setPopupInfo(GeoPoint point, float yOffset, String title) {
		this.popupPoint = point;
		this.popupOffset = yOffset;
		this.popupTitle = title;
	}

	@Override
	protected final boolean onTap(int index) {
		double lat = (Double) ((HashMap) owner.markerData.get(index)).get("lat");
		double lng = (Double) ((HashMap) owner.markerData.get(index)).get("lng");
		// Degrees are scaled to integer microdegrees for GeoPoint, so lat 31.23 becomes 31230000;
		// the cast truncates any digits beyond that.
		GeoPoint mapPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		MapFragment.mapView.getController().animateTo(mapPoint);

		// Show Popup View
		new Handler().postDelayed(new PopupShowTask(this, index), 400);

		// Returning true consumes the marker tap; the popup appears 400 ms later, on the looper of
		// the thread that called onTap.
		return true;
	}

	@Override
	public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// One popup click suppresses the hiding for exactly one following map tap, and that tap
		// then resets the flag.
		if (skipNextTap) {
			skipNextTap = false;
		} else {
			if (owner.branchPopup != null) {
				owner.branchPopup.setVisibility(ViewGroup.GONE);
			}
			if (owner.courierPopup != null) {
				owner.courierPopup.setVisibility(ViewGroup.GONE);
			}
		}
		super.onTap(geoPoint, mapView);
		// Returning false leaves the map tap unconsumed.
		return false;
	}
}
