package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class LoginRedirectListener
  implements DialogInterface.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  LoginRedirectListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Context localContext = this.activity.context;
    NetworkChecker localNetworkChecker = this.activity.app.networkChecker;
    localContext.startActivity(NetworkChecker.createLoginIntent());
    this.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
  }
}
