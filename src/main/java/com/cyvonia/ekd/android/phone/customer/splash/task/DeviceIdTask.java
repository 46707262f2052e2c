/*
 * Fetches a device ID from the server in the background and, when a non-empty ID comes back,
 * stores it on the application object and hands the same response to a new SplashTask. That
 * SplashTask continues the startup flow through proceedAfterCheck. If the response is not OK, an
 * error dialog is shown, and its exit button ends the process. When the device is offline, no
 * request is sent and the failed response is used instead.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

/**
 * 请求设备ID，成功后继续启动流程
 */
public final class DeviceIdTask extends BaseRequestTask {

  private Context context = null;
  private EKDApp app = null;
  private AlertDialog.Builder dialogBuilder = null;
  /**
   * 错误对话框
   */
  public Dialog errorDialog = null;
  private String deviceId = null;

  /**
   * The context must be an Activity whose application is an EKDApp. Cancelling the dialog hands it
   * to ExitListener, which finishes that Activity. The inherited handler is cleared, so this task
   * does not post messages to any UI handler.
   */
  public DeviceIdTask(Context context) {
    super(context, null,null);
    this.context = context;
    handler = null;
    this.app = (EKDApp) context.getApplicationContext();
    dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setCancelable(true);
    dialogBuilder.setOnCancelListener(new ExitListener(this.context));
  }

  /**
   * Only the first request is executed. When there is no network, the shared failed response is
   * returned without calling execute.
   */
  @Override
  protected final JSONObject doInBackground(HttpRequest... requests) {
    NetworkChecker checker = new NetworkChecker(context);
    if (checker.isConnected()) {
      return requests[0].execute();
    } else {
      return HttpRequest.FAILED_RESPONSE;
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  /**
   * super.onPostExecute runs last on every path, including the success path that starts the next
   * step.
   */
  @Override
  protected final void onPostExecute(Object obj) {
    JSONObject res = (JSONObject)obj;
    Logger.log("GetDeviceID", res.toString());
    if (CommonUtils.isRetOk(res)) {
      try {
        deviceId = res.optString("deviceid");
        // optString returns an empty string when the key is missing, so the empty check is the
        // test that matters. With an OK response but no ID, nothing is stored and no screen is
        // started.
        if (deviceId != null && !"".equals(deviceId)){
          app.setBindDeviceId(deviceId);
          // The SplashTask gets no handler and zero codes. The same response is reused, so its
          // verifycellphone, districtver and version fields drive the next screen choice.
          new SplashTask(context, app, null,0,0,null).proceedAfterCheck(res);
        }
      } catch (Exception e) {
      }
    } else {
      // 显示错误对话框
      errorDialog = dialogBuilder.setTitle(R.string.login_fail)
              .setMessage(CommonUtils.getErrorMessageWithCode(res,
                      CommonUtils.getRetCode(res)))
              .setView(null)
              .setPositiveButton(R.string.dialog_exit,
                      new ExitListener(context)).show();
    }

    super.onPostExecute(res);
  }
}
