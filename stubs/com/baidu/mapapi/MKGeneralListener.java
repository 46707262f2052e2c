/* Stand-in for the Baidu map SDK's MKGeneralListener (not served by any registry). */
package com.baidu.mapapi;

public interface MKGeneralListener
{
  void onGetNetworkState(int state);

  void onGetPermissionState(int state);
}
