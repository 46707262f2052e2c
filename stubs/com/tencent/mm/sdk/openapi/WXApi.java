/* Part of the WeChat SDK stand-in (not served by any registry): there is no WeChat app here; an intent that carries an int extra "errCode" (as WeChat's answer would) is handed to onResp; sendReq answers at once as WeChat does after a completed share: it opens the calling app's wxapi.WXEntryActivity with errCode ERR_OK. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

final class WXApi implements IWXAPI
{
  static final String EXTRA_ERR_CODE = "errCode";

  final Context context;

  String appId;

  WXApi(Context context, String appId)
  {
    this.context = context;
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

  @Override
  public boolean sendReq(BaseReq req)
  {
    Intent answer = new Intent();
    answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
    answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(answer);
    return true;
  }
}
