/*
 * Runs a delete-regard POST in the background and turns the JSON reply into UI feedback. When no
 * connection is detected, doInBackground skips the network and returns the shared failure
 * response, so onPostExecute always gets a JSONObject to inspect. onPostExecute first sends
 * message 2 to the caller's handler. On success it shows a toast and asks the context, as a
 * RegardManager, to drop the regard locally; on failure it shows the server's error message.
 */
package com.cyvonia.ekd.android.phone.customer.more.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.more.RegardManager;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

// 继承 BaseRequestTask ,发送异步请求，获取服务器端响应类
final class DeleteRegardTask extends BaseRequestTask {

  /**
   * Lets the local list be updated by id once the server confirms.
   */
  private String regardId ;
  private Handler handler;
  final DeleteRegardRequest owner;

  public DeleteRegardTask(DeleteRegardRequest owner, Context c,Handler handler,String regardId) {
    super(c, handler, null);
    this.owner = owner; 
    this.regardId=regardId;
    this.handler = handler;
  }

  @Override
  protected final JSONObject doInBackground(HttpRequest... http) {
    boolean connected = new NetworkChecker(context).isConnected();
    // Only the first request in the varargs array is executed.
    return connected ? http[0].execute() : HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected final void onPostExecute(Object result) {
    JSONObject response = (JSONObject) result;
    
    // Message 2 is sent before the result is checked, so the handler receives it on both success
    // and failure.
    Message msg = new Message();
    msg.what = 2;
    if(handler!=null){
    handler.sendMessage(msg);
    }
    
    Logger.log("DeleteRegard", response.toString());
    boolean success = CommonUtils.isRetOk(response);
    if (success) {
      // The context must implement RegardManager for the local removal; a failed cast or removal
      // is caught here after the toast has already appeared.
      try {
        Toast.makeText(context,
            "已取消关注", Toast.LENGTH_SHORT).show();
        ((RegardManager)context).removeRegard(regardId);
      } catch (Exception e) {
      }
    } else {
      Toast.makeText(context,
          "取消关注失败，" + CommonUtils.getErrorMessage(response), Toast.LENGTH_SHORT)
          .show();
    }
    super.onPostExecute(result);
  }

}
