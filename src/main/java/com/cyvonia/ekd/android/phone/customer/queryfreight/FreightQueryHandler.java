/*
 * Dispatches freight list messages by what: 1 hides the loading indicator and shows the sort
 * button again, 13715 shows msg.obj as a short toast, and any other value is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FreightQueryHandler extends Handler {
  final QueryFreightListActivity activity;

  FreightQueryHandler(QueryFreightListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
        case 1:
      	activity.hideLoading();
        break;
      case 13715:
        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        break;
      default:
    }
  }
}
