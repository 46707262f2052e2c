package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

final class DeleteOrderTask extends AsyncTask {
  final DeleteOrderRequest owner;

  DeleteOrderTask(DeleteOrderRequest deleteorderrequest) {
    super();
    owner = deleteorderrequest;
  }

  @Override
  protected final Object doInBackground(Object aobj[]) {
    HttpRequest[] aobj1 = (HttpRequest[]) aobj;
    NetworkChecker networkchecker = new NetworkChecker(owner.context);
    HttpRequest httprequest = aobj1[0];
    return networkchecker.isConnected() ? httprequest.execute()
        : HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPostExecute(Object obj) {
    JSONObject jsonobject = (JSONObject) (JSONObject) obj;
    Logger.log("DeleteOrder", ((Object) jsonobject).toString());
    if (CommonUtils.isRetOk(jsonobject)) {
      try {
        Toast.makeText(owner.context, "\u5220\u9664\u6210\u529f", 0).show();
        if (owner.activity != null) {
          owner.activity.showOrderDetail(owner.orderId);
        }
      } catch (Exception e) {
      }
      ;
    } else {
      String s = CommonUtils.getErrorMessage(jsonobject);
      Toast.makeText(owner.context, (new StringBuilder("\u5220\u9664\u5931\u8d25\uff0c")).append(s).toString(), 0).show();
    }
    super.onPostExecute(jsonobject);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();

  }
}
