/*
 * Handles map messages for the map fragment. Message 1 converts the map's centre pixel to latitude
 * and longitude, logs its distance from the stored data source point, saves it as the backup
 * address and starts a nearby search there. Message 13715 passes msg.obj's text to updateMarker.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

/**
 * 地图消息处理器
 */
final class LocationHandler2 extends Handler {
    final MapFragment owner;

    LocationHandler2(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // The centre pixel is computed once and reused on later messages. A 720 by 1280
                // map gives 360 and 640.
                if (owner.dimensions == null) {
                    // 只在首次计算地图中央的像素坐标
                    owner.dimensions = new int[2];
                    int y = MapFragment.mapView.getHeight();

                    owner.dimensions[0] = MapFragment.mapView.getWidth() / 2;
                    owner.dimensions[1] = y / 2;
                }

                // 计算地图中央的经纬度
                GeoPoint centerPt = MapFragment.mapView.getProjection().fromPixels(
                        owner.dimensions[0], owner.dimensions[1]);

                // Distance in metres from the map centre to the data source's coordinates. It is
                // used only in this log line.
                Logger.log("Pin Moving", "小明的小钢针在移动～～～  距离上次定位点："
                        + Double.toString(DistanceUtil.getDistance(centerPt, new GeoPoint(
                        (int) (owner.app.getDataSource().getLatitude() * 1e6),
                        (int) (owner.app.getDataSource().getLongitude() * 1e6)))) + "米");

                AddressInfo2 mapPinAddress = new AddressInfo2();
                // Dividing by 1e6 turns microdegrees back into degrees: 31234567 becomes
                // 31.234567.
                mapPinAddress.setLatitude(centerPt.getLatitudeE6() / 1e6);
                mapPinAddress.setLongitude(centerPt.getLongitudeE6() / 1e6);

                owner.app.setBackupDataSource(mapPinAddress);

                // The search uses the same coordinates as the backup address saved just above.
                owner.arrivalHelper.searchNearby(centerPt.getLatitudeE6() / 1e6, centerPt.getLongitudeE6() / 1e6);

                break;
            case 13715:
                // toString is called on msg.obj, so a 13715 message must carry a non-null object.
                owner.updateMarker(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
