package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

final class RegionSelectionClickListener
  implements View.OnClickListener
{
  final RegionSelectionActivity activity;

  RegionSelectionClickListener(RegionSelectionActivity paramRegionSelectionActivity)
  {
    this.activity = paramRegionSelectionActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finishWithAnimation();
  }
}
