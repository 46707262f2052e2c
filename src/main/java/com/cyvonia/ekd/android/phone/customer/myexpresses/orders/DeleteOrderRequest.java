/*
 * Deletes an order on the server as soon as it is constructed. The constructor reads the bound
 * device id and URL builder, builds a UTF-8 JSON body with deviceid, orderid and userid, posts it
 * to the DelOrder endpoint and starts a DeleteOrderTask. That task reads the package-visible
 * context, activity and orderId fields when the reply arrives. The context must be an EKDActivity
 * because it is cast to one, and unlike the cancel request no progress indicator is shown.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteOrderRequest {
  private EKDApp app;
  Context context;
  private String deviceId;

  EKDActivity activity;

  private ServerConfig urls;
  String orderId;

  public DeleteOrderRequest(Context context, String orderId) {
    this.context = context;
    this.orderId = orderId;
    this.app = (EKDApp) context.getApplicationContext();
    this.urls = EKDApp.getSession();
    this.deviceId = app.getBindDeviceId();

    // Throws ClassCastException unless the context is an EKDActivity; the task uses this reference
    // to show the order detail afterwards.
    activity = (EKDActivity) this.context;

    // Must come after deviceId and app are set, since buildEntity reads both.
    StringEntity entity = buildEntity(this.orderId);
    HttpPost httpPost = new HttpPost(urls.buildUrl(ApiEndpoint.DelOrder));
    Logger.log("DeleteOrder", "url : " + urls.buildUrl(ApiEndpoint.DelOrder));
    httpPost.setEntity(entity);
    HttpRequest httpRequest = new HttpRequest(httpPost);
    new DeleteOrderTask(this).execute(new HttpRequest[]{httpRequest});
  }

  /**
   * 构造查询表单HttpEntity
   * 
   * @return HttpEntity
   */
  private StringEntity buildEntity(String orderId) {
    JSONObject requestBody = new JSONObject();
    StringEntity stringEntity = null;
    try {
      requestBody.put("deviceid", deviceId);
      requestBody.put("orderid", orderId);
      // userid is put without a check; org.json's put removes the key when the value is null, so a
      // null user id leaves userid out of the body.
      requestBody.put("userid", app.getUserId());

      stringEntity = new StringEntity(requestBody.toString(), "utf-8");

      Logger.log("DeleteOrder", "JSONObject : " + requestBody.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // If either exception is caught, its trace is printed and null is returned.
    return stringEntity;
  }
}
