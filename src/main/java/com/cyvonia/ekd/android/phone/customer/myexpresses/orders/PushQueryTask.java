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

  private Handler handler;

  /**
   * 构造函数
   * 
   * @param c
   *          异步任务启动上下文
   */
  public PushQueryTask(Context c, Handler h) {
    super(c, null, null);

    handler = h;
  }

  /**
   * @description: 网络数据请求响应处理
   */
  @Override
  protected final void onPostExecute(Object result) {
    JSONObject obj = (JSONObject) result;
    super.onPostExecute(obj);

    Message m = new Message();
    m.what = 1;

    if (handler != null) {
      handler.sendMessage(m);
    }

    Logger.log("DoQueryByPush", "result : " + obj.toString());
    if (CommonUtils.isRetOk(obj)) {
      ExpressItem expressItem = new ExpressItem();
      expressItem.setCreateTime(obj.optLong("createtime"));

      expressItem.setCompanyId(obj.optString("companyid", ""));
      expressItem.setCompanyName(obj.optString("companyname", ""));
      expressItem.setCourierId(obj.optString("courierid", ""));
      expressItem.setCourierName(obj.optString("couriername", ""));

      expressItem.setWaybillNo(obj.optString("waybillno", ""));
      expressItem.setFreight((float) obj.optDouble("freight"));
      expressItem.setFreightUser((float) obj.optDouble("freightuser"));
      expressItem.setRateState(obj.optInt("ratestatus", 1));

      expressItem.setGoodsName(obj.optString("goodsname", ""));
      expressItem.setSender(obj.optBoolean("issender"));
      expressItem.setReceiver(obj.optBoolean("isreceiver"));
      expressItem.setWords(obj.optString("words", ""));
      expressItem.setFirstOrder(obj.optBoolean("firstorder", false));

      ArrayList<PicInfo> picInfos = new ArrayList<PicInfo>();
      JSONArray array = obj.optJSONArray("picinfos");
      if (array != null && array.length() > 0) {
        for (int i = 0; i < array.length(); i++) {
          JSONObject o = array.optJSONObject(i);
          PicInfo pi = new PicInfo();
          pi.setPicName(o.optString("picname", ""));
          pi.setRole(o.optInt("role", 0));
          pi.setUploaderId(o.optString("uploaderid", ""));
          pi.setUploadTime(o.optLong("uploadtime"));
          pi.setContentType(o.optString("Content-Type", ""));

          picInfos.add(pi);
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
