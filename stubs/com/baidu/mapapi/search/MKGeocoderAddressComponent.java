/* Stand-in for the Baidu map search SDK's MKGeocoderAddressComponent (not served by any registry): the parts of an address. */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent
{
  public String province;
  public String city;
  public String district;
  public String street;
  public String streetNumber;
}
