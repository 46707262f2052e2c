/*
 * Confirms leaving NewAddressActivity: hides the discard dialog, finishes without setting a
 * result, and plays the slide-out animation.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class CancelClickListener
  implements View.OnClickListener
{
  final NewAddressActivity activity;

  CancelClickListener(NewAddressActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    this.activity.discardDialog.hide();
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }
}
