/* Stand-in for the Baidu map SDK's PopupOverlay (not served by any registry): the app only builds and keeps it. */
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay
{
  final MapView mapView;
  final PopupClickListener listener;

  public PopupOverlay(MapView mapView, PopupClickListener listener)
  {
    this.mapView = mapView;
    this.listener = listener;
  }
}
