/*
 * On click, reads the content and contact fields of UserFeedbackActivity. For non-blank content it
 * builds a POST to the Feedback endpoint with the activity's entity and hands it to a new
 * FeedbackSubmitTask; blank content only shows a toast.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * 提交意见监听器，装备了这个监听器的控件单击时，提交用户意见
 */
final class FeedbackSubmitListener implements View.OnClickListener {

	final UserFeedbackActivity activity;

	private FeedbackSubmitListener(UserFeedbackActivity userFeedback) {
		this.activity = userFeedback;
	}

	FeedbackSubmitListener(UserFeedbackActivity userFeedback, byte marker) {
		this(userFeedback);
	}

	@Override
	public final void onClick(View v) {
		HttpRequest request;
		String content = activity.contentEdit.getText().toString();
		String contact = activity.contactEdit.getText().toString();
		// trim() makes whitespace-only input count as empty, e.g. three spaces are rejected; the
		// contact field is sent unchecked.
		if (content != null && !"".equals(content.trim())) {
			StringEntity body = activity.buildFeedbackEntity(content, contact);
			HttpPost post = new HttpPost(activity.serverConfig
					.buildUrl(ApiEndpoint.Feedback));
			Logger.log("UserFeedback",
					"url : " + activity.serverConfig.buildUrl(ApiEndpoint.Feedback));
			post.setEntity(body);
			request = new HttpRequest(post);
			new FeedbackSubmitTask(activity, activity.app).execute(request);
		} else {
			activity.showToast("反馈内容不能为空");
		}

	}
}
