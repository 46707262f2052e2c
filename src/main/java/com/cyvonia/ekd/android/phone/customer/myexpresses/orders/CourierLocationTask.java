/*
 * Handles the reply to a courier location lookup for a CourierLocInfoActivity; BaseRequestTask
 * runs the request itself. On a successful reply it reads latitude, longitude, rating and avatar
 * image version, and refreshes the app-wide extra info through AvatarUrlBuilder. It then stores
 * the rating on the activity's courierInfo and asks the activity to show the courier. Return code
 * 0x12C gets its own long toast; every other failure toasts the server message, and both failure
 * paths hide the locating indicator.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.myexpresses.CourierLocInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * @description: <b>我的快递条目上快递员位置信息查询任务</b>
 */
public final class CourierLocationTask extends BaseRequestTask {

  private CourierLocInfoActivity activity;
  private EKDApp app;
  private String courierId;

  private Handler handler = null;

  /**
   * 构造函数
   * 
   * @param context
   *          异步任务启动上下文
   */
  public CourierLocationTask(Context context, String courierId) {
    // The base task gets null for its handler and its third argument; the context used below for
    // toasts is the one inherited from BaseRequestTask.
    super(context, null, null);
    this.courierId = courierId;

    // The launching context must be a CourierLocInfoActivity, or this cast throws.
    activity = (CourierLocInfoActivity) context;
    app = (EKDApp) context.getApplicationContext();
  }

  /**
   * @description: 网络数据请求响应处理
   */
  @Override
  protected final void onPostExecute(Object result) {
    JSONObject response = (JSONObject) result;
    super.onPostExecute(response);

    Message message = new Message();
    message.what = 1;
    // The what=1 message goes out only when a handler is present; the rest of the reply handling
    // runs either way.
    if (handler != null) {
      handler.sendMessage(message);
    }

    Logger.log("DoQueryCourierLocInfo", "result : " + response);
    if (CommonUtils.isRetOk(response)) {
      // optDouble yields NaN for a missing key, so an absent coordinate or rating reaches
      // showCourier as NaN.
      double lat = response.optDouble("lat");
      double lng = response.optDouble("lng");
      double rating = response.optDouble("rating");
      long imgVer = response.optLong("imgver");

      // Rebuilds the avatar entry for this courier from the constant 2, the courier id, the
      // returned image version and the current extra info, then stores the result back on the app.
      app.setExtraInfo(AvatarUrlBuilder.build(context, 2,
          courierId, imgVer, app.getExtraInfo()));
      activity.courierInfo.setRating(rating);
      activity.showCourier(lat, lng, rating);
    } else if (CommonUtils.getRetCode(response) == 0x12C) {
      Toast.makeText(context, "\u641c\u7d22\u4e0d\u5230\u5feb\u9012\u5458\u7684\u4f4d\u7f6e\uff0c\u5feb\u9012\u5458\u53ef\u80fd\u5df2\u7ecf\u4e0b\u73ed\u4e86\u54e6\uff5e", Toast.LENGTH_LONG).show();
      activity.hideLocating();
    } else {
      Toast.makeText(context, CommonUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
      activity.hideLocating();
    }
  }
}
