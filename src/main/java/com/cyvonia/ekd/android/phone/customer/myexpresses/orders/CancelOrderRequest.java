/*
 * Cancels an order on the server as soon as it is constructed. The constructor reads the bound
 * device id and the session URL builder from the application, builds a UTF-8 JSON body, and wraps
 * it in an HttpPost to the CancelOrder endpoint. It then starts a CancelOrderTask, which reads the
 * package-visible context, activity and orderId fields when the reply arrives. The context passed
 * in must be an UncollectedOrderInfoActivity, since it is cast to one, and a progress indicator is
 * shown on loadingView once the task has started.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.widget.ImageView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedOrderInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class CancelOrderRequest {
  private EKDApp app;
  /**
   * Package-visible, together with activity and orderId, so CancelOrderTask can reach them through
   * its owner reference after the request finishes.
   */
  Context context;
  private String deviceId;

  UncollectedOrderInfoActivity activity;
  private ImageView loadingView;

  private ServerConfig urls;
  String orderId;

  public CancelOrderRequest(Context context, String orderId, ImageView loadingView) {
    this.context = context;
    this.orderId = orderId;
    this.app = (EKDApp) context.getApplicationContext();
    this.urls = EKDApp.getSession();
    this.deviceId = app.getBindDeviceId();

    // Throws ClassCastException for any other kind of context; the task later uses this reference
    // to return a result and close the screen.
    activity = (UncollectedOrderInfoActivity) this.context;

    this.loadingView = loadingView;

    // Must come after the field assignments above, because buildEntity reads deviceId and app.
    StringEntity entity = buildEntity(this.orderId);
    HttpPost httpPost = new HttpPost(urls.buildUrl(ApiEndpoint.CancelOrder));
    Logger.log("CancelOrder", "url : " + urls.buildUrl(ApiEndpoint.CancelOrder));
    httpPost.setEntity(entity);
    HttpRequest httpRequest = new HttpRequest(httpPost);
    // execute returns immediately and the POST runs on a background thread, so the progress
    // indicator below is shown while the request is in flight.
    new CancelOrderTask(this).execute(new HttpRequest[]{httpRequest});

    CommonUtils.showProgress(context, loadingView);
  }

  /**
   * 构造查询表单HttpEntity
   * 
   * @return HttpEntity
   */
  private StringEntity buildEntity(String orderId) {
    // The body always carries deviceid and orderid; userid is added only when the app's user id is
    // neither null nor empty, so an anonymous request has just two keys.
    JSONObject requestBody = new JSONObject();
    StringEntity stringEntity = null;
    try {
      requestBody.put("deviceid", deviceId);
      if (app.getUserId() != null && !"".equals(app.getUserId())) {
        requestBody.put("userid", app.getUserId());
      }
      requestBody.put("orderid", orderId);

      stringEntity = new StringEntity(requestBody.toString(), "utf-8");

      Logger.log("CancelOrder", "JSONObject : " + requestBody.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // If either exception is caught, its trace is printed and null is returned instead of an
    // entity.
    return stringEntity;
  }
}
