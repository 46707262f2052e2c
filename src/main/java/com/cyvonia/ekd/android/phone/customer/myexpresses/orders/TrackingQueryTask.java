/*
 * Fetches the tracking records of an order and gives them, with the reply timestamp, to a
 * WaybillInfoActivity. doInBackground runs only the first request, or returns
 * HttpRequest.FAILED_RESPONSE when the stored context reports no connection. onPostExecute sends
 * what=1 to an optional handler, then on success parses the exptracking array into TrackingItem
 * objects in array order. An exception during parsing becomes a toast. When the context is not a
 * WaybillInfoActivity, the parsed list is stored in the field but not shown.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.model.TrackingItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: <b>快递订单跟踪信息查询任务</b> - 执行网络请求，查询并显示快递执行情况
 */
public final class TrackingQueryTask extends BaseRequestTask {

    /** 订单跟踪信息详情 */
    private List trackingList = null;
    /**
     * Kept in this class for the NetworkChecker and for the toasts in onPostExecute.
     */
    private Context context = null;
    private Handler handler;

    /**
     * 根据JSONObject解析订单跟踪信息
     * 
     * @param response 响应数据
     * @return List
     */
    private static List parseTracking(final JSONObject response) {

	// Returns an empty list, not null, when exptracking is missing or empty; otherwise the items
	// follow array order, so two records give a two-item list with record 0 first.
	List trackingList = new ArrayList();
	JSONArray tracks = response.optJSONArray("exptracking");
	if (tracks != null && tracks.length() > 0) {
	    TrackingItem trackItem;
	    long time;
	    String record;
	    for (int i = 0; i < tracks.length(); i++) {
		trackItem = new TrackingItem();
		// A non-object element makes this cast throw ClassCastException, and a null element causes
		// a NullPointerException on the next line; both reach the catch in onPostExecute and show
		// the parse-error toast.
		JSONObject trackJson = (JSONObject) tracks.opt(i);
		// optLong gives 0 and optString an empty string when a record lacks time or record.
		time = trackJson.optLong("time");
		record = trackJson.optString("record");

		trackItem.setTime(time);
		trackItem.setContent(record);

		trackingList.add(trackItem);
	    }
	}

	return trackingList;
    }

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
     * @param context 异步任务启动上下文
     * @param handler 回调handler
     */
    public TrackingQueryTask(Context context, Handler handler) {
	super(context, null, null);
	this.context = context;
	this.handler = handler;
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
     * @param result 执行结果<br>
     * 
     * @description: 网络数据请求响应处理
     */
    @Override
    protected final void onPostExecute(final Object result) {

	JSONObject response = (JSONObject) result;

	Message message = new Message();
	message.what = 1;
	// The signal is sent before the reply is inspected, whatever the outcome.
	if (handler != null) {
	    handler.sendMessage(message);
	}

	if (CommonUtils.isRetOk(response)) {
	    try {
		// The parsed list is kept in the field as well as passed on below.
		trackingList = parseTracking(response);
		long timestamp = response.optLong("timestamp");

		// The instanceof check lets the task run from other contexts without a ClassCastException;
		// the toasts still work there.
		if (context instanceof WaybillInfoActivity) {
		    ((WaybillInfoActivity) context).showTrackingList(trackingList, timestamp);
		}
	    } catch (Exception e) {
		// 数据解析错误
		Toast.makeText(context, "\u8bf7\u6c42\u5931\u8d25\uff0c\u6570\u636e\u89e3\u6790\u9519\u8bef", Toast.LENGTH_SHORT).show();
	    }
	} else {
	    String msg = CommonUtils.getErrorMessage(response);
	    Toast.makeText(context, "\u8bf7\u6c42\u5931\u8d25\uff0c" + msg, Toast.LENGTH_SHORT).show();
	}

	// The base class's onPostExecute runs after the list has been shown or the error toast raised.
	super.onPostExecute(response);
    }
}
