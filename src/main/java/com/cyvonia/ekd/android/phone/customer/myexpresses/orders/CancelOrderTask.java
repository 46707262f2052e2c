/*
 * Runs the cancel POST prepared by CancelOrderRequest off the main thread and reacts to the JSON
 * reply on the main thread. doInBackground checks connectivity first and returns
 * HttpRequest.FAILED_RESPONSE without sending anything when offline. On success, onPostExecute
 * shows a toast, returns RESULT_OK with the order id to the owner's activity and closes it with a
 * slide animation. On failure it shows a toast with the server's error message.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

final class CancelOrderTask extends AsyncTask {
  /**
   * Gives access to the context, activity and orderId held by the request that started this task.
   */
  final CancelOrderRequest owner;

  CancelOrderTask(CancelOrderRequest cancelRequest) {
    super();
    owner = cancelRequest;
  }

  @Override
  protected final Object doInBackground(Object params[]) {
    HttpRequest[] requests = (HttpRequest[]) params;
    NetworkChecker networkchecker = new NetworkChecker(owner.context);
    // Only the first request is executed; any further elements of the array are ignored.
    HttpRequest request = requests[0];
    return networkchecker.isConnected() ? request.execute()
        : HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPostExecute(Object result) {
    JSONObject jsonobject = (JSONObject) result;
    Logger.log("CancelOrder", jsonobject.toString());
    if (CommonUtils.isRetOk(jsonobject)) {
      // Exceptions from the toast or the activity calls are caught and ignored.
      try {
        Toast.makeText(owner.context, "\u64a4\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
        if (owner.activity != null) {
          Intent intent = new Intent();

          // The caller receives the cancelled order id under the extra key "orderid", along with
          // RESULT_OK.
          intent.putExtra("orderid", owner.orderId);
          owner.activity.setResult(Activity.RESULT_OK, intent);

          owner.activity.finish();
          // Called right after finish so the slide animation applies to this close.
          owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
      } catch (Exception e) {
      }
      ;
    } else {
      // The failure toast appends the server-supplied message after a fixed prefix.
      String errorMessage = CommonUtils.getErrorMessage(jsonobject);
      Toast.makeText(owner.context, (new StringBuilder("\u64a4\u5355\u5931\u8d25\uff0c")).append(errorMessage).toString(), Toast.LENGTH_SHORT).show();
    }
    super.onPostExecute(jsonobject);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
