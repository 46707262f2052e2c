/*
 * Sends the feedback request in the background and reports the result on UserFeedbackActivity.
 * doInBackground executes the first request only when a network connection is reported, otherwise
 * returning HttpRequest.FAILED_RESPONSE. onPostExecute toasts thanks and closes the screen with
 * the push-right animation on success, or toasts the server's error message on failure.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Context;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * 提交意见异步任务
 */
final class FeedbackSubmitTask extends BaseRequestTask {

	final UserFeedbackActivity activity;

	/**
	 * 构造函数
	 */
	public FeedbackSubmitTask(UserFeedbackActivity activity, Context context) {
		super(context, null, null);
		this.activity = activity;
	}

	@Override
	protected final JSONObject doInBackground(HttpRequest... requests) {
		NetworkChecker checker = new NetworkChecker(activity);
		return checker.isConnected() ? requests[0].execute()
				: HttpRequest.FAILED_RESPONSE;
	}

	/**
	 * 任务开始前执行
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
	}

	/**
	 * 任务执行完成后执行
	 */
	@Override
	protected final void onPostExecute(Object response) {
		JSONObject result = (JSONObject) response;
		if (CommonUtils.isRetOk(result)) {
			try {
				Toast.makeText(activity, "提交成功，非常感谢您的反馈", Toast.LENGTH_SHORT).show();
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} catch (Exception e) {	}
		} else {
			activity.showToast("提交失败，" + CommonUtils.getErrorMessage(result));
		}
		// The base class's onPostExecute runs in both outcomes, even after the activity has begun
		// finishing.
		super.onPostExecute(result);
	}

}
