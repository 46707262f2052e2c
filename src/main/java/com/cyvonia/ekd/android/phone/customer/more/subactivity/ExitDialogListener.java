package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final ModifyNameActivity activity;

  ExitDialogListener(ModifyNameActivity paramModifyNameActivity)
  {
    this.activity = paramModifyNameActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    System.exit(0);
  }
}
