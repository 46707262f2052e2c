/*
 * Handles query replies for the express result activity: every message hides the progress view,
 * and a message whose what is 2 shows the failed layout and removes the result layout from view.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class ResultHandler extends Handler {
  final QueryExpressResultActivity resultActivity;

  ResultHandler(QueryExpressResultActivity activity) {
    this.resultActivity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    CommonUtils.hideView(resultActivity.progressView);
    if (msg.what == 2) {
      resultActivity.failedLayout.setVisibility(View.VISIBLE);
      resultActivity.resultLayout.setVisibility(View.GONE);
    }
  }
}
