/* Stand-in for the Baidu push SDK's PushManager (not served by any registry): there is no push server here, so work never starts and nothing connects. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager
{
  public static boolean isConnected(Context context)
  {
    return false;
  }

  public static boolean isPushEnabled(Context context)
  {
    return false;
  }

  public static void startWork(Context context, int loginType, String apiKey)
  {
  }
}
