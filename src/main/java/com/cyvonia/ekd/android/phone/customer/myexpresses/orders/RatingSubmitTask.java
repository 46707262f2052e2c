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

  private float rating;

  /**
   * 构造函数
   * 
   * @param c
   *          异步任务启动上下文
   */
  public RatingSubmitTask(Context c, Handler h) {
    super(c, h, null);
  }

  /**
   * @param r
   *          评分值<br>
   * 
   * @description: 设置评分值
   */
  public final void setRating(float r) {
    rating = r;
  }

  /**
   * @param result
   *          执行结果<br>
   * 
   * @description: 网络数据请求响应处理
   */
  @Override
  protected final void onPostExecute(Object result) {
    JSONObject obj = (JSONObject) result;
    super.onPostExecute(obj);

    if (CommonUtils.isRetOk(obj)) {
      Message m = new Message();
      m.what = 0;
      m.obj = rating;
      handler.sendMessage(m);
    } else {
      String msg = CommonUtils.getErrorMessage(obj);
      
      Message m = new Message();
      m.what = 2;
      m.obj = msg;
      handler.sendMessage(m);
    }
  }
}
