/* Stand-in for the Baidu map SDK's LocationData (not served by any registry): the "me" marker's data. */
package com.baidu.mapapi.map;

public class LocationData
{
  public double latitude;
  public double longitude;
  public float direction;
  public float accuracy;
}
