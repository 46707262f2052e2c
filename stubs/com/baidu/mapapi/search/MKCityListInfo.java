/* Stand-in for the Baidu map search SDK's MKCityListInfo (not served by any registry): a city with num results. */
package com.baidu.mapapi.search;

public class MKCityListInfo
{
  public String city;
  public int num;
}
