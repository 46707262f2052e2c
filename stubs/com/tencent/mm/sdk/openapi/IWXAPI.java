/* Stand-in for the WeChat SDK's IWXAPI (not served by any registry). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI
{
  boolean registerApp(String appId);

  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
