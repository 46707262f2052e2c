/*
 * Confirm action of the phone-number prompt that onResume shows after a company call when no user
 * id is set: it opens BindActivity with the slide-left animation, then dismisses the prompt.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;

final class BindPromptForCompanyListener implements View.OnClickListener {
  final QueryFreightListActivity activity;

  BindPromptForCompanyListener(QueryFreightListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view){
    Intent intent = new Intent();
    intent.setClass(activity, BindActivity.class);
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    // confirmDialog is the field onResume assigned when it built this prompt.
    activity.confirmDialog.dismiss();
  }
}
