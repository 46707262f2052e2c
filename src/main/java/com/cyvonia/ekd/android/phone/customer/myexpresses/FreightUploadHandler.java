/*
 * Turns a posted freight value into a POST to the UploadFreight endpoint and runs it on a
 * background task that is given freightResultHandler. Messages arrive from the inline and dialog
 * freight listeners. The progress view shown here is hidden by FreightResultHandler.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.RatingSubmitTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class FreightUploadHandler extends Handler
{
	final WaybillInfoActivity activity;

	FreightUploadHandler(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);

		CommonUtils.showProgress(activity, activity.progressView);

		// 提交运费信息到服务器
		final float freight = (Float) msg.obj;
		// The request body is built from the float's string form, so 12 becomes "12.0". obj must
		// be a Float, or the cast just above fails.
		final StringEntity entity = activity.buildFreightEntity(String.valueOf(freight));

		final HttpPost post = new HttpPost(activity.urlBuilder.buildUrl(ApiEndpoint.UploadFreight));

		Logger.log("UploadFreight", "url : " + activity.urlBuilder.buildUrl(ApiEndpoint.UploadFreight));

		post.setEntity(entity);

		final HttpRequest request = new HttpRequest(post);
		final RatingSubmitTask task = new RatingSubmitTask(activity, activity.freightResultHandler);

		task.setRating(freight);
		task.execute(new HttpRequest[] { request });

		CommonUtils.showProgress(activity, activity.progressView);
	}
}
