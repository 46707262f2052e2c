/* Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry): LocationClient calls it on the UI thread. */
package com.baidu.location;

public interface BDLocationListener
{
  void onReceiveLocation(BDLocation location);
}
