/*
 * Performs the logout POST off the UI thread and, on success, resets local state and restarts the
 * app at the splash screen. The bound device id is read before resetSettings runs, then passed to
 * SplashActivity as the "device_id" extra with the action "logout". After that, the activities
 * tracked by ActivityManager are finished. A failed or offline request only shows a toast with the
 * server's error message.
 */
package com.cyvonia.ekd.android.phone.customer.more.account;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.activity.SplashActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.ActivityManager;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

// 继承 BaseRequestTask ,发送异步请求，获取服务器端响应类
final class LogoutTask extends BaseRequestTask {

  final LogoutRequest owner;

  public LogoutTask(LogoutRequest owner, Context c) {
    // No handler goes to the base class, so results reach the UI only through toasts and the new
    // activity.
    super(c, null, null);
    this.owner = owner;
  }

  @Override
  protected final JSONObject doInBackground(HttpRequest... http) {
    boolean connected = new NetworkChecker(context).isConnected();
    // Offline, HttpRequest.FAILED_RESPONSE is returned without any network I/O, and onPostExecute
    // judges it like any server reply.
    return connected ? http[0].execute() : HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected final void onPostExecute(Object result) {
    JSONObject response = (JSONObject) result;
    Logger.log("Logout", response.toString());
    boolean success = CommonUtils.isRetOk(response);
    if (success) {
      try {
        // Captured before resetSettings so the value handed to the splash screen is the one bound
        // at logout time.
        String deviceid = owner.app.getBindDeviceId();
        Toast.makeText(context,
            "注销成功", Toast.LENGTH_SHORT).show();
        owner.app.resetSettings();
        Intent intent = new Intent();
        intent.setClass(context,SplashActivity.class);
        intent.putExtra("device_id", deviceid);
        intent.setAction("logout");
        // The splash screen is started before finishAll, so a new activity exists before the
        // tracked ones are closed.
        context.startActivity(intent);
        ActivityManager.finishAll();
        ActivityManager.finishAll();
      } catch (Exception e) {
      }
    } else {
      Toast.makeText(context,
          "注销失败，" + CommonUtils.getErrorMessage(response), Toast.LENGTH_SHORT)
          .show();
    }
    super.onPostExecute(result);
  }
}
