/* Stand-in for the Baidu map SDK's DistanceUtil (not served by any registry): great-circle (haversine) distance in metres. */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil
{
  private static final double EARTH_RADIUS = 6371008.8;

  public static double getDistance(GeoPoint a, GeoPoint b)
  {
    double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
    double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
    double dLat = lat2 - lat1;
    double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
    double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
  }
}
