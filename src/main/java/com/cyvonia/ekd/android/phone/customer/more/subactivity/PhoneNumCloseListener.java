/*
 * Click handler that delegates to ModifyPhoneNumActivity.closeActivity(). The byte-taking
 * constructor only forwards to the private one, and the byte is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

final class PhoneNumCloseListener
  implements View.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  private PhoneNumCloseListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  PhoneNumCloseListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.closeActivity();
  }
}
