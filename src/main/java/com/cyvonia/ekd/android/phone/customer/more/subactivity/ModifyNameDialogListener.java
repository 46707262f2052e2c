/*
 * Dialog button handler for ModifyNameActivity that starts the settings screen from
 * NetworkChecker.getSettingsIntent() with a fade transition.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class ModifyNameDialogListener
  implements DialogInterface.OnClickListener
{
  final ModifyNameActivity activity;

  ModifyNameDialogListener(ModifyNameActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    NetworkChecker checker = this.activity.app.networkChecker;
    // The which argument is not checked, so any button wired to this listener opens settings.
    this.activity.context.startActivity(NetworkChecker.getSettingsIntent());
    this.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
  }
}
