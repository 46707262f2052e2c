/*
 * Dialog button handler that opens the settings screen given by NetworkChecker.getSettingsIntent()
 * from the activity's context. It then applies a fade/hold transition on the
 * ModifyPhoneNumActivity.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class LoginRedirectListener
  implements DialogInterface.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  LoginRedirectListener(ModifyPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Context context = this.activity.context;
    NetworkChecker checker = this.activity.app.networkChecker;
    context.startActivity(NetworkChecker.getSettingsIntent());
    // This comes after startActivity, so the fade/hold pair applies to the settings screen just
    // launched.
    this.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
  }
}
