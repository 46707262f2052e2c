/*
 * Closes the freight list activity when its title back button is tapped, then sets the slide-right
 * exit animation, which overridePendingTransition applies only when called right after finish.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class BackButtonListener implements View.OnClickListener {
  final QueryFreightListActivity activity;

  BackButtonListener(QueryFreightListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
    activity.overridePendingTransition(R.anim.push_right_in,
                                       R.anim.push_right_out);
  }
}
