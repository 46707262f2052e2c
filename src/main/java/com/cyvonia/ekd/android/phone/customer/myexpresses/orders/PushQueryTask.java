/*
 * Turns the reply to an order query triggered by a push into an ExpressItem and hands it to the
 * WaybillInfoActivity that started the task. BaseRequestTask runs the request; this class handles
 * only the result. A handler, if one was given, is sent a what=1 message before the reply is
 * inspected. On success every listed field is copied from the reply, with picture records parsed
 * from picinfos; on failure the activity is closed with a slide-out animation.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>根据推送直接查询订单任务</b>
 */
public final class PushQueryTask extends BaseRequestTask {

  /**
   * Optional; when it is null, no message is sent.
   */
  private Handler handler;

  /**
   * 构造函数
   * 
   * @param c
   *          异步任务启动上下文
   */
  public PushQueryTask(Context c, Handler h) {
    // The base task gets null for its handler, so the handler is kept in this class instead.
    super(c, null, null);

    handler = h;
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

    // The signal is sent whether the reply succeeded or failed.
    if (handler != null) {
      handler.sendMessage(message);
    }

    Logger.log("DoQueryByPush", "result : " + response.toString());
    // Both branches cast context to WaybillInfoActivity, so the task must be started from that
    // activity.
    if (CommonUtils.isRetOk(response)) {
      ExpressItem expressItem = new ExpressItem();
      // optLong returns 0 for a missing createtime; optDouble below returns NaN for a missing
      // freight value, and the float cast keeps it as NaN.
      expressItem.setCreateTime(response.optLong("createtime"));

      expressItem.setCompanyId(response.optString("companyid", ""));
      expressItem.setCompanyName(response.optString("companyname", ""));
      expressItem.setCourierId(response.optString("courierid", ""));
      expressItem.setCourierName(response.optString("couriername", ""));

      expressItem.setWaybillNo(response.optString("waybillno", ""));
      expressItem.setFreight((float) response.optDouble("freight"));
      expressItem.setFreightUser((float) response.optDouble("freightuser"));
      // A missing ratestatus defaults to 1; the other fields default to an empty string, false or
      // 0.
      expressItem.setRateState(response.optInt("ratestatus", 1));

      expressItem.setGoodsName(response.optString("goodsname", ""));
      expressItem.setSender(response.optBoolean("issender"));
      expressItem.setReceiver(response.optBoolean("isreceiver"));
      expressItem.setWords(response.optString("words", ""));
      expressItem.setFirstOrder(response.optBoolean("firstorder", false));

      ArrayList<PicInfo> picInfos = new ArrayList<PicInfo>();
      JSONArray array = response.optJSONArray("picinfos");
      // setPicList is called only when picinfos is present and holds at least one element;
      // otherwise the item's picture list is left untouched.
      if (array != null && array.length() > 0) {
        for (int i = 0; i < array.length(); i++) {
          JSONObject picJson = array.optJSONObject(i);
          PicInfo picInfo = new PicInfo();
          picInfo.setPicName(picJson.optString("picname", ""));
          picInfo.setRole(picJson.optInt("role", 0));
          picInfo.setUploaderId(picJson.optString("uploaderid", ""));
          picInfo.setUploadTime(picJson.optLong("uploadtime"));
          // The content type is read from the key spelled "Content-Type", unlike the lowercase
          // keys used elsewhere.
          picInfo.setContentType(picJson.optString("Content-Type", ""));

          picInfos.add(picInfo);
        }

        expressItem.setPicList(picInfos);
      }

      ((WaybillInfoActivity) context).onOrderLoaded(expressItem);
    } else {
      ((WaybillInfoActivity) context).finish();
      ((WaybillInfoActivity) context).overridePendingTransition(R.anim.push_right_in,
          R.anim.push_right_out);
    }
  }
}
