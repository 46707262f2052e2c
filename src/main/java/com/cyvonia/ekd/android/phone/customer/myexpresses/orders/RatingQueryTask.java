/*
 * Fetches the rating of an order for a WaybillInfoActivity and shows it there. doInBackground
 * checks connectivity with the stored context and runs only the first request, returning
 * HttpRequest.FAILED_RESPONSE when offline. onPostExecute first sends what=1 to the optional
 * handler. It then passes the service rating, courier rating and review text to the activity, or
 * shows a toast carrying the server error. The base class's onPostExecute runs last, after the
 * activity has been updated.
 */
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
	/**
	 * Set by casting the constructor's context, so the task must be started from a
	 * WaybillInfoActivity.
	 */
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

		// Kept in this class because doInBackground builds its NetworkChecker from it.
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

		JSONObject response = (JSONObject) result;
		Message message = new Message();
		message.what = 1;
		if (handler != null) {
			handler.sendMessage(message);
		}

		Logger.log("QueryRating", response.toString());
		if (CommonUtils.isRetOk(response)) {
			// Two distinct keys: "ratings" feeds the service score and "rating" the courier score;
			// optDouble gives NaN for either when it is missing.
			double ratingOfService = response.optDouble("ratings");
			double ratingOfCourier = response.optDouble("rating");
			// optString yields an empty string when the reply has no review.
			String review = response.optString("review");
			long ratetime = response.optLong("ratetime");
			long timestamp = response.optLong("timestamp");

			activity.showRating(ratingOfService, ratingOfCourier, review);
		} else {
			String msg = CommonUtils.getErrorMessage(response);
			activity.showToast("\u8bf7\u6c42\u5931\u8d25\uff0c" + msg);
		}

		super.onPostExecute(result);
	}
}
