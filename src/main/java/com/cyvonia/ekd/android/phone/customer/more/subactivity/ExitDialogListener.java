/*
 * Dialog button handler that ends the whole process with System.exit(0), whichever button fires
 * it. The stored activity is never read.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final ModifyNameActivity activity;

  ExitDialogListener(ModifyNameActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    System.exit(0);
  }
}
