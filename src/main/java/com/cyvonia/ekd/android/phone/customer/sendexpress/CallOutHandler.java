/*
 * Handler that turns each incoming message into a CallOut POST. It builds a JSON body from the
 * app's bound device id and user id plus the "companyid", "phoneno" and "courierid" strings in the
 * message's data bundle. It wraps that body as a UTF-8 string entity and sends it to the URL the
 * activity's urlBuilder gives for ApiEndpoint.CallOut. The request then runs on a CallOutTask, so
 * the sender only has to fill those three bundle keys and send the message.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.CallOutTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

final class CallOutHandler extends Handler {
	final RegardCourierActivity activity;

	CallOutHandler(RegardCourierActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		HttpPost httppost;
		StringEntity stringentity;
		JSONObject jsonobject;
		String body;

		jsonobject = new JSONObject();
		stringentity = null;
		httppost = null;
		// Both JSON and encoding failures are caught here. In that case stringentity keeps its
		// null start value, and the request below is still built and sent with it.
		try {
			jsonobject.put("deviceid", activity.app.getBindDeviceId());
			jsonobject.put("companyid", msg.getData().getString("companyid"));
			jsonobject.put("phoneno", msg.getData().getString("phoneno"));
			jsonobject.put("courierid", msg.getData().getString("courierid"));
			jsonobject.put("userid", activity.app.getUserId());
			body = jsonobject.toString();
			stringentity = new StringEntity(body, "utf-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The log is written from the JSON object itself, so it shows whatever keys were put
		// before any failure.
		Logger.log("CallOut", jsonobject.toString());
		String url = activity.urlBuilder.buildUrl(ApiEndpoint.CallOut);
		httppost = new HttpPost(url);
		Logger.log(
				"CallOut",
				(new StringBuilder("url : ")).append(
						activity.urlBuilder.buildUrl(ApiEndpoint.CallOut))
						.toString());
		httppost.setEntity(stringentity);
		HttpRequest httprequest = new HttpRequest(httppost);
		// The task gets only the application object, not this handler or the activity, so the
		// result is handled inside CallOutTask.
		new CallOutTask(activity.app).execute(new HttpRequest[] { httprequest });
	}
}
