/*
 * Handles the reply to an attention request made from the express result activity: each reply
 * removes that request's cached entry and hides the progress view, and only a reply whose what is
 * 0 flips the button label and the activity's attention fields.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class AttentionHandler extends Handler {
  final QueryExpressResultActivity resultActivity;

  AttentionHandler(QueryExpressResultActivity activity) {
    this.resultActivity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    resultActivity.app.getCache().remove(
        ApiEndpoint.QueryAttentAdd.name() + "_" + resultActivity.expressNo);
    CommonUtils.hideView(resultActivity.progressView);
    if (msg.what == 0) {
      // State 0 becomes 1 with attentionResult 1; any other state becomes 0 with attentionResult
      // 2.
      if (resultActivity.attentionState == 0) {
        resultActivity.attentionButton.setText("取消关注");
        resultActivity.attentionState = 1;
        resultActivity.attentionResult = 1;
      } else {
        resultActivity.attentionButton.setText("关注");
        resultActivity.attentionState = 0;
        resultActivity.attentionResult = 2;
      }
    }
  }
}
