/*
 * Applies a location fix to the map fragment. A non-null fix hides the progress and re-enables the
 * relocate button. If both coordinates are zero, it only shows a toast. Otherwise it copies
 * position, direction and accuracy into the my-location overlay, replaces the single invisible
 * overlay item, sets that overlay's popup, centres the map and shows the pin. In both of these
 * cases it then stops the location client and sets locating back to true.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MyLocationOverlay.LocationMode;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.sendexpress.LocationCallback;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

/**
 * 定位回调
 */
public final class LocationCallbackImpl implements LocationCallback {
    final MapFragment owner;

    public LocationCallbackImpl(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocation(BDLocation location) {
        // A null fix returns at once. The progress stays visible, the button stays disabled and
        // the client is not stopped.
        if (location == null) {
            return;
        }

        owner.hideLocatingProgress();
        owner.locButton.setClickable(true);

        // Map points use integer microdegrees. Latitude 31.234567 becomes 31234567.
        GeoPoint pt = new GeoPoint((int) (location.getLatitude() * 1E6),
                (int) (location.getLongitude() * 1E6));

        LocationData locData = new LocationData();

        // Both coordinates being zero counts as having no position. The toast asks the user to
        // turn on wifi or try again later.
        if (CommonUtils.isZero(location.getLatitude())
                && CommonUtils.isZero(location.getLongitude())) {
            Toast.makeText(owner.context,
                    "暂时无法获取您的位置，请打开wifi或稍后再试",
                    Toast.LENGTH_LONG).show();
        } else {
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();

            locData.direction = location.getDirection();
            locData.accuracy = location.getRadius();

            Logger.log("respone map UI", locData.latitude + " " + locData.longitude
                    + " " + locData.accuracy);

            GeoPoint initPt = new GeoPoint((int) (location.getLatitude() * 1E6),
                    (int) (location.getLongitude() * 1E6));

            // remove all overlay items
            owner.invisibleOverlay.removeAll();

            // add overlay item
            owner.overlayItem = new OverlayItem(initPt, "", "");
            // The overlay was emptied just before, so after each fix it holds only this one item.
            owner.invisibleOverlay.addItem(owner.overlayItem);
            // The popup shows the fix's accuracy radius and its address string.
            owner.invisibleOverlay.setPopupInfo(initPt, location.getRadius(),
                    location.getAddrStr());

            // 设置定位模式
            owner.myLocationOverlay
                    .setLocationMode(LocationMode.NORMAL);
            // 设置定位数据
            owner.myLocationOverlay.setData(locData);
            // The map is refreshed after setData so the my-location overlay draws the new data.
            MapFragment.mapView.refresh();

            // 移动到当前位置
            MapFragment.mapView.getController().animateTo(pt);

            // show pin marker
            owner.showPin();
        }
        // This runs for both the zero and the valid branch, so the client is stopped after any
        // non-null fix.
        owner.locationClient.stop();

        // recover flag
        owner.locating = true;

    }
}
