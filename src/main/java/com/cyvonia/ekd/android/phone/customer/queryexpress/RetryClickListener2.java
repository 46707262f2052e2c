/*
 * On click, reruns the result activity's queryExpress with the companyCode and expressNo fields as
 * they are at click time.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
  final QueryExpressResultActivity activity;

  RetryClickListener2(QueryExpressResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.queryExpress(activity.companyCode, activity.expressNo);
  }
}
