/* Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a fix from Android's LocationManager, (0,0) when there is none; no address (the app asks MKSearch for it). */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation
{
  private final double latitude;
  private final double longitude;
  private final float radius;
  private final float direction;
  private final String time;

  BDLocation(Location location)
  {
    latitude = location == null ? 0 : location.getLatitude();
    longitude = location == null ? 0 : location.getLongitude();
    radius = location == null ? 0 : location.getAccuracy();
    direction = location == null ? 0 : location.getBearing();
    long millis = location == null || location.getTime() == 0 ? System.currentTimeMillis() : location.getTime();
    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
  }

  public double getLatitude()
  {
    return latitude;
  }

  public double getLongitude()
  {
    return longitude;
  }

  public float getRadius()
  {
    return radius;
  }

  public float getDirection()
  {
    return direction;
  }

  public String getTime()
  {
    return time;
  }

  public String getAddrStr()
  {
    return null;
  }

  public String getProvince()
  {
    return null;
  }

  public String getCity()
  {
    return null;
  }

  public String getDistrict()
  {
    return null;
  }

  public String getStreet()
  {
    return null;
  }

  public String getStreetNumber()
  {
    return null;
  }
}
