/*
 * Builds and sends the request that removes one regard entry for the signed-in user. The
 * constructor caches the application object and the server configuration. deleteRegard then
 * assembles a UTF-8 JSON body from the user id, the bound device id and the given regard id, and
 * posts it to the DeleteRegard endpoint. A DeleteRegardTask runs that call off the UI thread and
 * reports back through the supplied handler.
 */
package com.cyvonia.ekd.android.phone.customer.more.account;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

// 类功能: 取消关注请求
public final class DeleteRegardRequest {

  private Context context;
  private ServerConfig urls;
  private EKDApp app;
  @SuppressWarnings("unused")
private int position;

  public DeleteRegardRequest(Context c) {
    context = c;
    // The application context must be an EKDApp, or this cast throws ClassCastException.
    app = (EKDApp) c.getApplicationContext();
    // The server configuration is read once here, so later requests from this instance use the
    // session that was current at construction.
    urls = EKDApp.getSession();
  }

  /**
   * 为请求封装数据
   */
  private StringEntity buildEntity(String regardId) {
    JSONObject param = new JSONObject();
    StringEntity stringEntity = null;
    // A JSON or encoding error is caught here, so stringEntity stays null and that null is what
    // deleteRegard receives.
    try {
      param.put("userid", app.getUserId());
      param.put("deviceid", app.getBindDeviceId());
      param.put("regardid", regardId);
      stringEntity = new StringEntity(param.toString(), "utf-8");
      Logger.log("DeleteRegard", "JSONObject : " + param.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return stringEntity;
  }

  public final void deleteRegard(String regardId,int position,Handler handler) {
    this.position = position;  
    StringEntity entity = buildEntity(regardId);
    HttpPost request = new HttpPost(urls.buildUrl(ApiEndpoint.DeleteRegard));
    Logger.log("DeleteRegard", "url : " + urls.buildUrl(ApiEndpoint.DeleteRegard));
    request.setEntity(entity);
    HttpRequest http = new HttpRequest(request);
    // This returns before the server answers; the outcome appears only in the task's
    // onPostExecute.
    new DeleteRegardTask(this, context,handler,regardId).execute(http);
  }
}
