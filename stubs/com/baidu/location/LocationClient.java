/* Stand-in for the Baidu location SDK's LocationClient (not served by any registry): reports the newest last known location of Android's LocationManager to its listeners on the UI thread, once per start/requestLocation, or every scan span (>= 1000 ms) while started. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient
{
  private final Context context;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
  private final LocationReport scan = new LocationReport(this, true);
  private LocationClientOption option = new LocationClientOption();
  private boolean started;

  public LocationClient(Context context)
  {
    this.context = context;
  }

  public void registerLocationListener(BDLocationListener listener)
  {
    listeners.add(listener);
  }

  public void setLocOption(LocationClientOption option)
  {
    // Only the option's scan span is read later. Unlike the Baidu SDK, which returns coordinates
    // in the system set by setCoorType, this stub passes on LocationManager's coordinates
    // unchanged.
    this.option = option;
  }

  public void start()
  {
    started = true;
    handler.removeCallbacks(scan);
    handler.post(scan);
  }

  public void stop()
  {
    started = false;
    handler.removeCallbacks(scan);
  }

  public boolean isStarted()
  {
    return started;
  }

  public int requestLocation()
  {
    if (!started)
    {
      return 1;
    }
    handler.post(new LocationReport(this, false));
    return 0;
  }

  void report(LocationReport report)
  {
    if (!started)
    {
      return;
    }
    BDLocation location = new BDLocation(lastKnownLocation());
    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
    {
      listener.onReceiveLocation(location);
    }
    if (report.repeat && started && option.scanSpan >= 1000)
    {
      handler.postDelayed(scan, option.scanSpan);
    }
  }

  private Location lastKnownLocation()
  {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location best = null;
    if (manager == null)
    {
      return null;
    }
    for (String provider : manager.getAllProviders())
    {
      try
      {
        Location location = manager.getLastKnownLocation(provider);
        if (location != null && (best == null || location.getTime() > best.getTime()))
        {
          best = location;
        }
      }
      catch (SecurityException e)
      {
        // no permission for this provider: no fix from it
      }
    }
    return best;
  }
}
