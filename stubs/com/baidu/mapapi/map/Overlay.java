/* Stand-in for the Baidu map SDK's Overlay (not served by any registry): what MapView.getOverlays() holds. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay
{
  void draw(Canvas canvas, MapView mapView)
  {
  }
}
