/* Part of the Baidu map SDK stand-in (not served by any registry): one MKMapViewListener call, run on the UI thread. */
package com.baidu.mapapi.map;

final class MapEvent implements Runnable
{
  static final int LOAD_FINISH = 0;
  static final int MOVE_FINISH = 1;
  static final int ANIMATION_FINISH = 2;

  final MapView mapView;
  final int kind;

  MapEvent(MapView mapView, int kind)
  {
    this.mapView = mapView;
    this.kind = kind;
  }

  @Override
  public void run()
  {
    MKMapViewListener listener = mapView.listener;
    if (listener == null)
    {
      return;
    }
    switch (kind)
    {
    case LOAD_FINISH:
      listener.onMapLoadFinish();
      break;
    case MOVE_FINISH:
      listener.onMapMoveFinish();
      break;
    default:
      listener.onMapAnimationFinish();
      break;
    }
  }
}
