/* Stand-in for the Baidu map SDK's ItemizedOverlay (not served by any registry): markers drawn bottom-centred on their point; MapView hit-tests taps on them. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay
{
  final Drawable defaultMarker;
  final MapView mapView;
  final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

  public ItemizedOverlay(Drawable defaultMarker, MapView mapView)
  {
    this.defaultMarker = defaultMarker;
    this.mapView = mapView;
  }

  public void addItem(OverlayItem item)
  {
    items.add(item);
  }

  public boolean removeAll()
  {
    items.clear();
    return true;
  }

  public int size()
  {
    return items.size();
  }

  public OverlayItem getItem(int index)
  {
    return items.get(index);
  }

  public boolean updateItem(OverlayItem item)
  {
    mapView.invalidate();
    return items.contains(item);
  }

  /* Shows the item as tapped. */
  protected boolean onTap(int index)
  {
    return false;
  }

  public boolean onTap(GeoPoint point, MapView mapView)
  {
    return false;
  }

  /* The screen bounds of an item's marker, or null when it has none. */
  Rect bounds(OverlayItem item)
  {
    Drawable marker = item.marker != null ? item.marker : defaultMarker;
    if (marker == null || item.point == null)
    {
      return null;
    }
    Point p = mapView.getProjection().toPixels(item.point);
    int w = Math.max(marker.getIntrinsicWidth(), 1);
    int h = Math.max(marker.getIntrinsicHeight(), 1);
    return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
  }

  /* Index of the topmost item whose marker holds (x, y), or -1. */
  int hit(int x, int y)
  {
    for (int i = items.size() - 1; i >= 0; i--)
    {
      Rect r = bounds(items.get(i));
      if (r != null && r.contains(x, y))
      {
        return i;
      }
    }
    return -1;
  }

  @Override
  void draw(Canvas canvas, MapView mapView)
  {
    for (OverlayItem item : items)
    {
      Rect r = bounds(item);
      if (r != null)
      {
        Drawable marker = item.marker != null ? item.marker : defaultMarker;
        marker.setBounds(r);
        marker.draw(canvas);
      }
    }
  }
}
