/*
 * Base for tasks that send a JSON HTTP request in the background and report errors through a
 * Handler. Subclasses such as PicDownloadTask call this doInBackground first and then act on the
 * reply.
 */
package com.cyvonia.ekd.android.phone.customer.util.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络请求任务：有网络时发送第一个请求，否则返回HttpRequest.FAILED_RESPONSE
 */
public class BaseRequestTask extends BaseTask<HttpRequest, Object> {

	protected Context context;
	protected Handler handler;
	/**
	 * Kept for subclasses; PicDownloadTask passes null.
	 */
	protected HashMap<String, String> params;

	public BaseRequestTask(Context context, Handler handler, HashMap<String, String> params) {
		this.context = context;
		this.handler = handler;
		this.params = params;
	}

	@Override
	protected JSONObject doInBackground(HttpRequest... requests) {
		// Only requests[0] is used and any further requests are ignored; an empty array throws
		// when a connection is present.
		return new NetworkChecker(context).isConnected() ? requests[0].execute() : HttpRequest.FAILED_RESPONSE;
	}

	/* 错误消息：what为retcode，obj为错误说明 */
	protected Message createErrorMessage(JSONObject result) {
		// what carries the retcode and obj the error text, both read from the reply by
		// CommonUtils; this is a new Message, not one obtained from the handler.
		Message msg = new Message();
		msg.what = CommonUtils.getRetCode(result);
		msg.obj = CommonUtils.getErrorMessage(result);
		return msg;
	}
}
