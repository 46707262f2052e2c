/*
 * Handler for ModifyPwdActivity that hides its progress image when a message with what 3 arrives;
 * other messages go only to the base Handler.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class ModifyPwdHandler extends Handler
{
  final ModifyPwdActivity activity;

  private ModifyPwdHandler(ModifyPwdActivity activity)
  {
    this.activity = activity;
  }

  ModifyPwdHandler(ModifyPwdActivity activity, byte unused)
  {
    this(activity);
  }
  @Override
  public final void handleMessage(Message msg) {
    // The base handling runs before the switch.
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 3:
      CommonUtils.hideView(this.activity.progressImage);
    }
  }
}
