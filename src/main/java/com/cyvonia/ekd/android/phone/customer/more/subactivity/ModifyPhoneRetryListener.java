/*
 * Button handler for the failed phone-change dialog. It posts code 1 to reset the get-code button
 * and code 3 to hide progress and re-enable both buttons in PhoneNumHandler.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ModifyPhoneRetryListener
  implements DialogInterface.OnClickListener
{
  final ModifyPhoneTask task;

  ModifyPhoneRetryListener(ModifyPhoneTask task)
  {
    this.task = task;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.task.activity.handler.sendEmptyMessage(1);
    this.task.activity.handler.sendEmptyMessage(3);
  }
}
