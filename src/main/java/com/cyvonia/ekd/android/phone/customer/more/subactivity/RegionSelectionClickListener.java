/*
 * Click handler that only calls finishWithAnimation() on the RegionSelectionActivity it holds.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

final class RegionSelectionClickListener
  implements View.OnClickListener
{
  final RegionSelectionActivity activity;

  RegionSelectionClickListener(RegionSelectionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finishWithAnimation();
  }
}
