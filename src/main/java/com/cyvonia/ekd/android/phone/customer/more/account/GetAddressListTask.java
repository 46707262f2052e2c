/*
 * Executes an address-list request and stores the returned list in the application for later
 * screens. Unlike the other tasks here, it has no connectivity check and no handler. Its only
 * visible effect is the call to app.saveAddressJson when the reply is OK and carries a non-empty
 * addresslist array.
 */
package com.cyvonia.ekd.android.phone.customer.more.account;

import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetAddressListTask extends BaseTask {

  private EKDApp app;
  private Handler handler = null;

  public GetAddressListTask(EKDApp app) {
    this.app = app;
    this.handler = null;
  }

  @Override
  protected final Object doInBackground(Object... http) {
    // The varargs are cast to HttpRequest[], so callers must pass HttpRequest instances; only the
    // first is executed.
    return ((HttpRequest[]) http)[0].execute();
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected final void onPostExecute(Object result) {
    JSONObject response = (JSONObject) result;
    Logger.log("GetAddressList", response.toString());
    boolean success = CommonUtils.isRetOk(response);
    if (success) {
      try {
        JSONArray addresslists = response.optJSONArray("addresslist");
        // A missing or empty array skips the save and leaves previously stored address JSON as it
        // was, e.g. "addresslist": [] changes nothing.
        if (addresslists != null && addresslists.length() > 0) {
          app.saveAddressJson(addresslists.toString());
        }
      } catch (Exception e) {
      }
    }
    super.onPostExecute(result);
  }

}
