/*
 * Forwards every click on the view it is set on to the result activity's handleActionClick,
 * whatever view was passed.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.view.View;

final class ResultPageClickListener implements View.OnClickListener {
  final QueryExpressResultActivity activity;

  ResultPageClickListener(QueryExpressResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.handleActionClick();
  }
}
