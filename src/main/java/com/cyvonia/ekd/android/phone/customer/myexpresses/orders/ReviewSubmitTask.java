/*
 * Handles the reply to a review submission for a WaybillInfoActivity. doInBackground checks
 * connectivity with the stored context and posts only the first request, returning
 * HttpRequest.FAILED_RESPONSE when offline. onPostExecute sends what=1 to the optional handler
 * before inspecting the reply. On success it asks the activity to refresh its rating and shows a
 * confirmation; on failure it shows the server error. The base class's onPostExecute runs last.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * @description: <b>我的快递条目上评价提交任务</b> - 将评价信息提交到服务器
 */
public final class ReviewSubmitTask extends BaseRequestTask {

    /** 上下文 */
    private Context context = null;
    /** 快递条目 */
    private WaybillInfoActivity activity = null;
    /** 处理器 */
    private Handler handler;

    /**
     * 构造函数
     * 
     * @param c
     *            异步任务启动上下文
     */
    public ReviewSubmitTask(Context c, Handler h) {
	super(c, null, null);

	context = c;
	// The context must be a WaybillInfoActivity, or this cast throws.
	activity = (WaybillInfoActivity) context;
	handler = h;
    }

    @Override
    protected final JSONObject doInBackground(final HttpRequest... request) {
	// Uses the context stored in this class, which is why the constructor keeps its own copy.
	NetworkChecker checker = new NetworkChecker(context);
	return checker.isConnected() ?
		request[0].execute() : // do POST
		HttpRequest.FAILED_RESPONSE;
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

	if (CommonUtils.isRetOk(response)) {
	    try {
		// Refreshing runs before the confirmation toast; exceptions from either call are caught
		// and ignored.
		activity.refreshRating();
		activity.showToast("\u8bc4\u4ef7\u5df2\u63d0\u4ea4");
	    } catch (Exception e) {
		;
	    }
	} else {
	    // The failure path is outside the try, so an exception from showToast here propagates.
	    String msg = CommonUtils.getErrorMessage(response);
	    activity.showToast("\u8bc4\u4ef7\u63d0\u4ea4\u5931\u8d25\uff0c" + msg);
	}

	super.onPostExecute(result);
    }
}
