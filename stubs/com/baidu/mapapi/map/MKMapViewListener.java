/* Stand-in for the Baidu map SDK's MKMapViewListener (not served by any registry): MapView calls it on the UI thread. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener
{
  void onClickMapPoi(MapPoi poi);

  void onGetCurrentMap(Bitmap bitmap);

  void onMapAnimationFinish();

  void onMapLoadFinish();

  void onMapMoveFinish();
}
