/*
 * Main-thread Handler for ModifyNameActivity that acts only on message code 3, by hiding the
 * activity's progress view; every other code is ignored. ModifyNameTask and
 * ModifyNameRetryListener send it code 3 when a save request ends.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class ModifyNameHandler extends Handler
{
  final ModifyNameActivity activity;

  private ModifyNameHandler(ModifyNameActivity paramModifyNameActivity)
  {
    super();
    this.activity = paramModifyNameActivity;
  }

  ModifyNameHandler(ModifyNameActivity paramModifyNameActivity, byte paramByte)
  {
    this(paramModifyNameActivity);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // Code 1, which ModifyNameRetryListener also sends, reaches the default branch here and
    // changes nothing.
    switch (msg.what)
    {
    case 3:
      // request finished: hide the progress view
      CommonUtils.hideView(this.activity.progressView);
      break;
    default:
      break;
    }
  }
}
