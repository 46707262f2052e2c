/*
 * Reports the outcome of a rating submission through the handler given to the constructor;
 * BaseRequestTask runs the request itself. A success sends what=0 with the value set through
 * setRating as obj. A failure sends what=2 with the server's error message as obj.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * @description: <b>评价信息提交任务</b> - 将评价信息提交到服务器
 */
public final class RatingSubmitTask extends BaseRequestTask {

  /**
   * Echoed back only in the success message; it stays 0 if setRating is never called before the
   * reply arrives.
   */
  private float rating;

  /**
   * 构造函数
   * 
   * @param context
   *          异步任务启动上下文
   */
  public RatingSubmitTask(Context context, Handler handler) {
    // The handler is passed to the base class, and the inherited handler used in onPostExecute has
    // no null check, so callers must supply one.
    super(context, handler, null);
  }

  /**
   * @param value
   *          评分值<br>
   * 
   * @description: 设置评分值
   */
  public final void setRating(float value) {
    rating = value;
  }

  /**
   * @param result
   *          执行结果<br>
   * 
   * @description: 网络数据请求响应处理
   */
  @Override
  protected final void onPostExecute(Object result) {
    JSONObject response = (JSONObject) result;
    super.onPostExecute(response);

    if (CommonUtils.isRetOk(response)) {
      Message message = new Message();
      message.what = 0;
      // The float is autoboxed into a Float for obj.
      message.obj = rating;
      handler.sendMessage(message);
    } else {
      String msg = CommonUtils.getErrorMessage(response);
      
      Message message = new Message();
      message.what = 2;
      message.obj = msg;
      handler.sendMessage(message);
    }
  }
}
