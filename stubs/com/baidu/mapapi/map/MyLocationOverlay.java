/* Stand-in for the Baidu map SDK's MyLocationOverlay (not served by any registry): keeps the user's location; no compass here. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay
{
  public enum LocationMode
  {
    NORMAL
  }

  final MapView mapView;
  LocationData data;
  LocationMode mode = LocationMode.NORMAL;

  public MyLocationOverlay(MapView mapView)
  {
    this.mapView = mapView;
  }

  public void setData(LocationData data)
  {
    this.data = data;
  }

  public void setLocationMode(LocationMode mode)
  {
    this.mode = mode;
  }

  public boolean enableCompass()
  {
    return false;
  }

  public void disableCompass()
  {
  }
}
