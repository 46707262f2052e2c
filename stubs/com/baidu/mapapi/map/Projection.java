/* Stand-in for the Baidu map SDK's Projection (not served by any registry): linear pixel <-> coordinate mapping around the map centre. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection
{
  final MapView mapView;

  Projection(MapView mapView)
  {
    this.mapView = mapView;
  }

  /* Degrees of longitude per pixel at the current zoom: the world is 256 * 2^zoom pixels wide. */
  double lngPerPixel()
  {
    return 360.0 / (256 * Math.pow(2, mapView.zoom));
  }

  /* Degrees of latitude per pixel, so that pixels are square on the ground at the centre. */
  double latPerPixel()
  {
    return lngPerPixel() * Math.cos(Math.toRadians(mapView.center.getLatitudeE6() / 1E6));
  }

  public GeoPoint fromPixels(int x, int y)
  {
    double lat = mapView.center.getLatitudeE6() / 1E6 - (y - mapView.getHeight() / 2.0) * latPerPixel();
    double lng = mapView.center.getLongitudeE6() / 1E6 + (x - mapView.getWidth() / 2.0) * lngPerPixel();
    return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
  }

  Point toPixels(GeoPoint point)
  {
    double dLat = (point.getLatitudeE6() - mapView.center.getLatitudeE6()) / 1E6;
    double dLng = (point.getLongitudeE6() - mapView.center.getLongitudeE6()) / 1E6;
    return new Point((int) Math.round(mapView.getWidth() / 2.0 + dLng / lngPerPixel()),
        (int) Math.round(mapView.getHeight() / 2.0 - dLat / latPerPixel()));
  }
}
