/*
 * Opens RegionSelectionActivity at the top region level for a result under request code 2, with
 * the slide-in animation.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class RegionPickClickListener
  implements View.OnClickListener
{
  final NewAddressActivity activity;

  private RegionPickClickListener(NewAddressActivity activity)
  {
    this.activity = activity;
  }

  RegionPickClickListener(NewAddressActivity activity, byte unused)
  {
    this(activity);
  }
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(this.activity, RegionSelectionActivity.class);
    // DATA_TYPE 0 makes the picker list top-level entries; 1 and 2 list children of a DATA_ID.
    intent.putExtra("DATA_TYPE", 0);
    // Request code 2 marks the region pick; the contact pick uses 1.
    this.activity.startActivityForResult(intent, 2);
    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }
}
