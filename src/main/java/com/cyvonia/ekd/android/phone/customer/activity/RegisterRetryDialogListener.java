/*
 * Dialog button listener that resets the register screen after a failed registration. It sends
 * RegisterHandler message 1, which restores get-code and sets canGetCode, and then message 3,
 * which hides progress and re-enables the controls.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class RegisterRetryDialogListener implements android.content.DialogInterface.OnClickListener {
  final RegisterResponseCallback owner;

  RegisterRetryDialogListener(RegisterResponseCallback registercallback) {
    owner = registercallback;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // The activity is reached through the callback that created this listener.
    owner.activity.handler.sendEmptyMessage(1);
    owner.activity.handler.sendEmptyMessage(3);
  }
}
