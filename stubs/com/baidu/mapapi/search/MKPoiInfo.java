/* Stand-in for the Baidu map search SDK's MKPoiInfo (not served by any registry): one place found; ePoiType 0 is a plain place. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo
{
  public String name;
  public String city;
  public String address;
  public int ePoiType;
  public GeoPoint pt;
}
