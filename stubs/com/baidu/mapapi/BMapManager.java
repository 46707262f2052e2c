/* Stand-in for the Baidu map SDK's BMapManager (not served by any registry): keeps the Context; no map engine runs here. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager
{
  final Context context;

  public BMapManager(Context context)
  {
    this.context = context;
  }

  public boolean init(MKGeneralListener listener)
  {
    return true;
  }

  public boolean start()
  {
    return true;
  }

  public boolean stop()
  {
    return true;
  }
}
