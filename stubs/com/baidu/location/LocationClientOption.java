/* Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): only the scan span changes what LocationClient does. */
package com.baidu.location;

public class LocationClientOption
{
  public enum LocationMode
  {
    Hight_Accuracy
  }

  int scanSpan;
  boolean openGps;
  int timeOut;
  String coorType;
  LocationMode mode;

  public void setOpenGps(boolean openGps)
  {
    this.openGps = openGps;
  }

  public void setTimeOut(int timeOut)
  {
    this.timeOut = timeOut;
  }

  public void setScanSpan(int scanSpan)
  {
    this.scanSpan = scanSpan;
  }

  public void setCoorType(String coorType)
  {
    this.coorType = coorType;
  }

  public void setLocationMode(LocationMode mode)
  {
    this.mode = mode;
  }
}
