/*
 * Runs one HTTP request off the main thread and reports the reply. doInBackground executes the
 * first HttpRequest passed to execute only when NetworkChecker reports a connection; otherwise it
 * returns HttpRequest.FAILED_RESPONSE without touching the network. onPostExecute logs the reply's
 * return code and error message under the "CallOut" tag, then hands the reply to BaseRequestTask.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.loader;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * 呼叫快递员请求任务
 */
public final class CallOutTask extends BaseRequestTask {
	/**
	 * 构造
	 * @param context 拿到Context才能拿到数据展现的容器对象
	 */
	public CallOutTask(Context context) {
		super(context, null, null);
	}
	/*
	 * 后台执行任务
	 */
	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		NetworkChecker checker = new NetworkChecker(context);
		if (checker.isConnected()) {
			// Only params[0] is run. Extra requests are ignored, and calling execute with no
			// request throws ArrayIndexOutOfBoundsException.
			return params[0].execute();
		}
		
		return HttpRequest.FAILED_RESPONSE;
	}

	/*
	 * 在线程启动前执行
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * 在线程结束后执行
	 */
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject root = (JSONObject) result;

		Logger.log("CallOut", "retcode : "+CommonUtils.getRetCode(root));
		Logger.log("CallOut", "explanation : "+CommonUtils.getErrorMessage(root));
		if (CommonUtils.isRetOk(root)) {
		}
		
		super.onPostExecute(root);
	}
}
