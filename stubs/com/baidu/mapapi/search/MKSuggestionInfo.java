/* Stand-in for the Baidu map search SDK's MKSuggestionInfo (not served by any registry): a suggested place name with its city and district. */
package com.baidu.mapapi.search;

public class MKSuggestionInfo
{
  public String key;
  public String city;
  public String district;
}
