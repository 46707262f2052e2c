/* Stand-in for the Baidu map search SDK's MKAddrInfo (not served by any registry): a reverse-geocoding answer. */
package com.baidu.mapapi.search;

public class MKAddrInfo
{
  public String strAddr;
  public MKGeocoderAddressComponent addressComponents;
}
