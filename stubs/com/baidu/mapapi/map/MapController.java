/* Stand-in for the Baidu map SDK's MapController (not served by any registry): moves and zooms the MapView at once, then reports the "animation" as finished on the UI thread. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController
{
  static final float MIN_ZOOM = 3;
  static final float MAX_ZOOM = 19;

  final MapView mapView;

  MapController(MapView mapView)
  {
    this.mapView = mapView;
  }

  public void setCenter(GeoPoint point)
  {
    mapView.center = point;
    mapView.moved();
  }

  public float setZoom(float zoom)
  {
    mapView.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    mapView.moved();
    return mapView.zoom;
  }

  public void animateTo(GeoPoint point)
  {
    setCenter(point);
    mapView.fire(MapEvent.ANIMATION_FINISH, 0);
  }

  public boolean zoomIn()
  {
    return zoomBy(1);
  }

  public boolean zoomOut()
  {
    return zoomBy(-1);
  }

  private boolean zoomBy(int step)
  {
    float before = mapView.zoom;
    setZoom(before + step);
    mapView.fire(MapEvent.ANIMATION_FINISH, 0);
    return mapView.zoom != before;
  }

  /* Largest zoom at which the spans (micro-degrees) fit in the view, applied after ms. */
  public void zoomToSpanWithAnimation(int latSpanE6, int lngSpanE6, int ms)
  {
    int w = mapView.getWidth();
    int h = mapView.getHeight();
    if (w > 0 && h > 0)
    {
      double cos = Math.cos(Math.toRadians(mapView.center.getLatitudeE6() / 1E6));
      double byLng = Math.log(w * 360.0 / (256 * Math.max(lngSpanE6, 1) / 1E6)) / Math.log(2);
      double byLat = Math.log(h * 360.0 * cos / (256 * Math.max(latSpanE6, 1) / 1E6)) / Math.log(2);
      setZoom((float) Math.floor(Math.min(byLng, byLat)));
    }
    mapView.fire(MapEvent.ANIMATION_FINISH, ms);
  }

  /**
   * Both gesture switches are ignored here; in the Baidu SDK they turn the gesture on or off.
   */
  public void setRotationGesturesEnabled(boolean enabled)
  {
  }

  public void setOverlookingGesturesEnabled(boolean enabled)
  {
  }
}
