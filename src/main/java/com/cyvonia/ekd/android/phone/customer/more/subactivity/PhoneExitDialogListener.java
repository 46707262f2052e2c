/*
 * Dialog button handler that ends the whole process with System.exit(0); the stored activity is
 * never read.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class PhoneExitDialogListener
  implements DialogInterface.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  PhoneExitDialogListener(ModifyPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    System.exit(0);
  }
}
