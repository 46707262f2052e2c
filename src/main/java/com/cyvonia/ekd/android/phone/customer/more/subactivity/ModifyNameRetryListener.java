package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ModifyNameRetryListener
  implements DialogInterface.OnClickListener
{
  final ModifyNameTask task;

  ModifyNameRetryListener(ModifyNameTask paramModifyNameTask)
  {
    this.task = paramModifyNameTask;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.task.activity.handler.sendEmptyMessage(1);
    this.task.activity.handler.sendEmptyMessage(3);
  }
}
