/*
 * Runnable that VerifyCodeTask posts on the activity's handler to run countdownSeconds seconds
 * later; it calls setGetVerifyCodeEnabled(true) on that thread.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

final class VerifyTimeoutRunnable
  implements Runnable
{
  final ModifyPhoneNumActivity activity;

  private VerifyTimeoutRunnable(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  VerifyTimeoutRunnable(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void run()
  {
    this.activity.setGetVerifyCodeEnabled(true);
  }
}
