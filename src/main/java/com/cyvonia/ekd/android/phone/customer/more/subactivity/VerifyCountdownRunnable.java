package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.os.Message;

final class VerifyCountdownRunnable
  implements Runnable
{
  final ModifyPhoneNumActivity activity;

  private VerifyCountdownRunnable(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  VerifyCountdownRunnable(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void run()
  {
    int i = this.activity.countdownSeconds;
    // post one tick per second until the countdown runs out or is stopped
    while ((i >= 0) && (!this.activity.verifyCodeEnabled))
    {
      Message localMessage = new Message();
      localMessage.what = 0;
      localMessage.obj = (i + "秒后可获取");
      this.activity.handler.sendMessage(localMessage);
      i--;
      try
      {
        Thread.sleep(1000L);
      }
      catch (Exception localException)
      {
      }
    }
    Message localMessage2 = new Message();
    localMessage2.what = 1;
    this.activity.handler.sendMessage(localMessage2);
  }
}
