/* Part of the WeChat SDK stand-in (not served by any registry): there is no WeChat app here; an intent that carries an int extra "errCode" (as WeChat's answer would) is handed to onResp. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

final class WXApi implements IWXAPI
{
  static final String EXTRA_ERR_CODE = "errCode";

  String appId;

  WXApi(String appId)
  {
    this.appId = appId;
  }

  @Override
  public boolean registerApp(String appId)
  {
    this.appId = appId;
    return true;
  }

  @Override
  public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
  {
    if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE))
    {
      return false;
    }
    BaseResp resp = new BaseResp();
    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
    handler.onResp(resp);
    return true;
  }
}
