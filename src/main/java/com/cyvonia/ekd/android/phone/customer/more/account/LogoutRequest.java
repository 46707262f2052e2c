/*
 * Builds and sends the logout request for the current device and user. The constructor captures
 * the application object, the server configuration and the bound device id. logout() serialises
 * the device id, a mobile OS code, the user id and the push id into a UTF-8 JSON body. It posts
 * that body to the Logout endpoint and starts a LogoutTask, which performs the call asynchronously
 * and handles the result.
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

// 类功能: 注销请求
public final class LogoutRequest {

  private Context context;
  private Handler handler;  
  private String deviceId;
  private ServerConfig urls;
  /**
   * Package-visible so LogoutTask can reach the application through its owner reference.
   */
  EKDApp app;
  
  public LogoutRequest(Context c, Handler h) {
    context = c;
    app = (EKDApp)c.getApplicationContext();
    urls = app.getSession();
    // The device id is read once here, so a rebind between construction and logout() is not
    // reflected in the body.
    deviceId = app.getBindDeviceId();
    handler = h;
  }

  /**
   * 生成发送的数据
   */
  private StringEntity buildEntity() {
    JSONObject param = new JSONObject();
    StringEntity stringEntity = null;
    try {
      param.put("deviceid", deviceId);
      param.put("mobileos", 0);
      param.put("userid", app.getUserId());
      param.put("pushid", app.getPushUserId());
      stringEntity = new StringEntity(param.toString(), "utf-8");
      Logger.log("Logout", "JSONObject : " + param.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return stringEntity;
  }

  public final void logout() {
    StringEntity entity = buildEntity();
    HttpPost request = new HttpPost(urls.buildUrl(ApiEndpoint.Logout));
    Logger.log("Logout", "url : " + urls.buildUrl(ApiEndpoint.Logout));
    request.setEntity(entity);
    HttpRequest http = new HttpRequest(request);
    // Only this owner and the context reach the task; the handler given to the constructor is not
    // passed on.
    new LogoutTask(this, context).execute(http);
  }
}
