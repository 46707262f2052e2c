/*
 * Click handler that routes a tap to NewAddressActivity.showDiscardDialog rather than closing the
 * screen.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

final class AddressActionClickListener
  implements View.OnClickListener
{
  final NewAddressActivity activity;

  private AddressActionClickListener(NewAddressActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument only selects this package-visible constructor; its value is ignored.
   */
  AddressActionClickListener(NewAddressActivity activity, byte unused)
  {
    this(activity);
  }
  @Override
  public final void onClick(View v) {
    this.activity.showDiscardDialog();
  }
}
