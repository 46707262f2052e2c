/*
 * Runs one request in the background and reports to the handler given at construction. When the
 * response is OK the handler gets message code 0; otherwise it gets the message createErrorMessage
 * builds from the response. The message is sent before the superclass post-processing runs.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class DetailInfoMessageTask extends BaseRequestTask {
	final DetailInfoActivity activity;

	public DetailInfoMessageTask(DetailInfoActivity activity, Context context, Handler handler) {
		super(context, handler, null);
		this.activity = activity;
	}

	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		// When the device is offline the request is skipped, and the preset failure response is
		// reported as an error.
		JSONObject result = HttpRequest.FAILED_RESPONSE;
		if (new NetworkChecker(this.context).isConnected()) {
			result = params[0].execute();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object o) {
		JSONObject result = (JSONObject) o;
		Message message = new Message();
		if (CommonUtils.isRetOk(result)) {
			message.what = 0;
		} else {
			message = createErrorMessage(result);
		}
		this.handler.sendMessage(message);
		super.onPostExecute(result);
	}
}
