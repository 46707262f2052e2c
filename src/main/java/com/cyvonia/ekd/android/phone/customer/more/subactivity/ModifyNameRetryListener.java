/*
 * Button handler for the failed-save dialog. It posts codes 1 and 3 to the activity's handler, and
 * only code 3 has an effect there: it hides the progress view.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ModifyNameRetryListener
  implements DialogInterface.OnClickListener
{
  final ModifyNameTask task;

  ModifyNameRetryListener(ModifyNameTask task)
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
