package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * @description: <b>我的快递条目上评价查询任务</b> - 查询指定订单的评价信息
 */
public final class RatingQueryTask extends BaseRequestTask {

	/** 上下文 */
	private Context context = null;
	private WaybillInfoActivity activity;
	private Handler handler;

	@Override
	protected final JSONObject doInBackground(final HttpRequest... request) {
		NetworkChecker checker = new NetworkChecker(context);
		return checker.isConnected() ?
			request[0].execute() : // do POST
				HttpRequest.FAILED_RESPONSE;
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 *            异步任务启动上下文
	 */
	public RatingQueryTask(Context c, Handler h) {
		super(c, null, null);

		context = c;
		activity = (WaybillInfoActivity) context;
		handler = h;
	}

	/**
	 * @description: 网络数据请求准备
	 * @overrides 
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * @param result
	 *            执行结果<br>
	 * 
	 * @description: 网络数据请求响应处理
	 */
	@Override
	protected final void onPostExecute(final Object result) {

		JSONObject obj = (JSONObject) result;
		Message m = new Message();
		m.what = 1;
		if (handler != null) {
			handler.sendMessage(m);
		}

		Logger.log("QueryRating", obj.toString());
		if (CommonUtils.isRetOk(obj)) {
			double ratingOfService = obj.optDouble("ratings");
			double ratingOfCourier = obj.optDouble("rating");
			String review = obj.optString("review");
			long ratetime = obj.optLong("ratetime");
			long timestamp = obj.optLong("timestamp");

			activity.showRating(ratingOfService, ratingOfCourier, review);
		} else {
			String msg = CommonUtils.getErrorMessage(obj);
			activity.showToast("\u8bf7\u6c42\u5931\u8d25\uff0c" + msg);
		}

		super.onPostExecute(result);
	}
}
