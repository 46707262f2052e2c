/*
 * Request task for the courier list. It runs the first HttpRequest when the network is connected,
 * and otherwise returns HttpRequest.FAILED_RESPONSE. On the main thread, it turns the response
 * into a Message for the handler given at construction. A successful ret gives code 0 with the
 * parsed list, and anything else gives the message from createErrorMessage.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import java.util.List;

import org.json.JSONObject;

final class CourierListTask extends BaseRequestTask {
	final RegardCourierActivity activity;

	public CourierListTask(RegardCourierActivity activity,
			Context context, Handler handler) {
		super(context, handler, null);
		this.activity = activity;
	}

	@Override
	protected final JSONObject doInBackground(
			HttpRequest... requests) {
		return new NetworkChecker(context).isConnected() ? requests[0]
				.execute() : HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject response = (JSONObject) result;
		Message message = new Message();
		if (CommonUtils.isRetOk(response)) {
			List<DialingExpressInfo> list = RegardCourierActivity
					.parseCourierList(response);
			message.what = 0;
			message.obj = list;
		} else {
			// The error path replaces the fresh Message with the one built by the base class.
			message = createErrorMessage(response);

		}

		// The handler is messaged before the base class's post-execute step runs.
		handler.sendMessage(message);
		super.onPostExecute(response);

	}
}
