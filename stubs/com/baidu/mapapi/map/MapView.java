/* Stand-in for the Baidu map SDK's MapView (not served by any registry): a ViewGroup that keeps centre, zoom and overlays, draws item markers (no tiles), places child views at a GeoPoint, pans on drag and hit-tests taps. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Map events go through fire() to the main looper, so LOAD_FINISH reaches the listener whether it
 * was registered before or after the view first got a non-zero size.
 */
public class MapView extends ViewGroup
{
  public static class LayoutParams extends ViewGroup.LayoutParams
  {
    public static final int BOTTOM_CENTER = 81;

    public GeoPoint point;
    public int y;
    int alignment;

    public LayoutParams(int width, int height, GeoPoint point, int alignment)
    {
      super(width, height);
      this.point = point;
      this.alignment = alignment;
    }
  }

  GeoPoint center = new GeoPoint(0, 0);
  float zoom = 12;
  MKMapViewListener listener;
  private boolean loaded;
  private final List<Overlay> overlays = new ArrayList<Overlay>();
  private final MapController controller = new MapController(this);
  private final Projection projection = new Projection(this);
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final int touchSlop;
  private float downX;
  private float downY;
  private float lastX;
  private float lastY;
  private boolean dragging;
  private boolean onChild;

  public MapView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setWillNotDraw(false);
  }

  public MapController getController()
  {
    return controller;
  }

  public List<Overlay> getOverlays()
  {
    return overlays;
  }

  public Projection getProjection()
  {
    return projection;
  }

  public float getZoomLevel()
  {
    return zoom;
  }

  public int getLatitudeSpan()
  {
    return (int) (Math.max(getHeight(), 1) * projection.latPerPixel() * 1E6);
  }

  public int getLongitudeSpan()
  {
    return (int) (Math.max(getWidth(), 1) * projection.lngPerPixel() * 1E6);
  }

  public void regMapViewListener(BMapManager manager, MKMapViewListener listener)
  {
    this.listener = listener;
    if (loaded)
    {
      fire(MapEvent.LOAD_FINISH, 0);
    }
  }

  public void refresh()
  {
    moved();
  }

  public void onPause()
  {
  }

  public void onResume()
  {
  }

  /**
   * Does nothing in this stub, unlike Baidu's MapView, where passing true shows the built-in zoom
   * buttons.
   */
  public void setBuiltInZoomControls(boolean enabled)
  {
  }

  /**
   * The flag is ignored here, whereas Baidu's MapView turns double-tap zooming on or off with it.
   */
  public void setDoubleClickZooming(boolean enabled)
  {
  }

  void moved()
  {
    requestLayout();
    invalidate();
  }

  void fire(int kind, int delayMs)
  {
    handler.postDelayed(new MapEvent(this, kind), delayMs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (!loaded && w > 0 && h > 0)
    {
      loaded = true;
      fire(MapEvent.LOAD_FINISH, 0);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    measureChildren(widthMeasureSpec, heightMeasureSpec);
  }

  /* A child with MapView.LayoutParams and a point sits with its bottom centre on the point, shifted by y; others at the top left. */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE)
      {
        continue;
      }
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      ViewGroup.LayoutParams params = child.getLayoutParams();
      if (params instanceof LayoutParams && ((LayoutParams) params).point != null)
      {
        Point p = projection.toPixels(((LayoutParams) params).point);
        int top = p.y + ((LayoutParams) params).y - h;
        child.layout(p.x - w / 2, top, p.x - w / 2 + w, top + h);
      }
      else
      {
        child.layout(0, 0, w, h);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    for (Overlay overlay : overlays)
    {
      overlay.draw(canvas, this);
    }
  }

  /* Children (popups) get the touch first; the map then pans on a drag, or reports a tap to the markers and overlays. */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    boolean handled = super.dispatchTouchEvent(ev);
    switch (ev.getActionMasked())
    {
    case MotionEvent.ACTION_DOWN:
      downX = lastX = ev.getX();
      downY = lastY = ev.getY();
      dragging = false;
      onChild = handled;
      break;
    case MotionEvent.ACTION_MOVE:
      if (!dragging && Math.abs(ev.getX() - downX) + Math.abs(ev.getY() - downY) > touchSlop)
      {
        dragging = true;
      }
      if (dragging)
      {
        center = projection.fromPixels(getWidth() / 2 + (int) (lastX - ev.getX()), getHeight() / 2 + (int) (lastY - ev.getY()));
        lastX = ev.getX();
        lastY = ev.getY();
        moved();
      }
      break;
    case MotionEvent.ACTION_UP:
      if (dragging)
      {
        fire(MapEvent.MOVE_FINISH, 0);
      }
      else
      {
        tap((int) ev.getX(), (int) ev.getY());
      }
      break;
    default:
      break;
    }
    return true;
  }

  private void tap(int x, int y)
  {
    List<Overlay> current = new ArrayList<Overlay>(overlays);
    if (!onChild)
    {
      for (int i = current.size() - 1; i >= 0; i--)
      {
        if (current.get(i) instanceof ItemizedOverlay)
        {
          ItemizedOverlay overlay = (ItemizedOverlay) current.get(i);
          int index = overlay.hit(x, y);
          if (index >= 0 && overlay.onTap(index))
          {
            return;
          }
        }
      }
    }
    GeoPoint point = projection.fromPixels(x, y);
    for (Overlay overlay : current)
    {
      if (overlay instanceof ItemizedOverlay)
      {
        ((ItemizedOverlay) overlay).onTap(point, this);
      }
    }
  }
}
