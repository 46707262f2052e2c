/*
 * Background loop that sends PhoneNumHandler a code 0 tick with a seconds-left label about once a
 * second. When it stops, it sends code 1 to restore the get-code button.
 */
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
    // The count is copied once. For example, 60 gives ticks from 60 down to 0, 61 messages in all,
    // unless verifyCodeEnabled turns true first.
    int secondsLeft = this.activity.countdownSeconds;
    // post one tick per second until the countdown runs out or is stopped
    while ((secondsLeft >= 0) && (!this.activity.verifyCodeEnabled))
    {
      Message msg = new Message();
      msg.what = 0;
      msg.obj = (secondsLeft + "秒后可获取");
      this.activity.handler.sendMessage(msg);
      secondsLeft--;
      try
      {
        // An interrupted sleep is ignored, and the loop carries on.
        Thread.sleep(1000L);
      }
      catch (Exception e)
      {
      }
    }
    // Code 1 is sent even when the loop stopped early.
    Message finishedMessage = new Message();
    finishedMessage.what = 1;
    this.activity.handler.sendMessage(finishedMessage);
  }
}
