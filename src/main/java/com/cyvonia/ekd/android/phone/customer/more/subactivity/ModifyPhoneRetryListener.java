package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ModifyPhoneRetryListener
  implements DialogInterface.OnClickListener
{
  final ModifyPhoneTask task;

  ModifyPhoneRetryListener(ModifyPhoneTask paramModifyPhoneTask)
  {
    this.task = paramModifyPhoneTask;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.task.activity.handler.sendEmptyMessage(1);
    this.task.activity.handler.sendEmptyMessage(3);
  }
}
