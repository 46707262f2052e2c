/*
 * Builds and sends order detail lookups. The constructor only captures the context, the
 * application and the session URL builder. Each call to requestDetails posts a UTF-8 JSON body
 * with deviceid, userid and orderid to the GetOrderDetails endpoint through a new OrderDetailTask.
 * Because construction sends nothing, one instance can issue several lookups.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;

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

public final class OrderDetailsRequest {
  private Context context;

  private EKDApp app;

  private ServerConfig urls;

  public OrderDetailsRequest(Context context) {
    this.context = context;
    // Assumes the application object is an EKDApp; the cast throws otherwise.
    this.app = (EKDApp) this.context.getApplicationContext();
    this.urls = EKDApp.getSession();
  }

  private StringEntity buildEntity(String orderId) {
    JSONObject requestBody = new JSONObject();
    StringEntity stringEntity = null;
    try {
      // Device and user ids are read at call time rather than cached, so each lookup uses the
      // app's current values.
      requestBody.put("deviceid", app.getBindDeviceId());
      requestBody.put("userid", app.getUserId());
      requestBody.put("orderid", orderId);

      stringEntity = new StringEntity(requestBody.toString(), "utf-8");

      Logger.log("GetOrderDetails", "JSONObject : " + requestBody.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Returns null when either exception is caught.
    return stringEntity;
  }

  public final void requestDetails(String orderId) {
    StringEntity entity = buildEntity(orderId);
    HttpPost httpPost = new HttpPost(urls.buildUrl(ApiEndpoint.GetOrderDetails));
    Logger.log("GetOrderDetails", "url : " + urls.buildUrl(ApiEndpoint.GetOrderDetails));
    httpPost.setEntity(entity);
    HttpRequest httpRequest = new HttpRequest(httpPost);
    // A new task is created for every call, since an AsyncTask can be executed only once.
    new OrderDetailTask(this, context).execute(httpRequest);
  }
}
