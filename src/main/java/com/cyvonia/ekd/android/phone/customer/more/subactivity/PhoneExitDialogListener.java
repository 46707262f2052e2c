package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

final class PhoneExitDialogListener
  implements DialogInterface.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  PhoneExitDialogListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    System.exit(0);
  }
}
