/*
 * Builds a JSON request from the message's data bundle and the app's bound device id and user id,
 * then posts it as a UTF-8 body to the CallOut endpoint. The bundle's type chooses the extra id: 1
 * adds branchid from branch_id, 2 adds courierid from courier_id, and any other value adds
 * neither. Each message starts a fresh CallOutTask carrying one HttpRequest.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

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

/**
 * 拨打电话静默呼叫
 */
final class CallOutHandler2 extends Handler {

	final DetailInfoActivity activity;

	CallOutHandler2(DetailInfoActivity detailInfoActivity) {
		this.activity = detailInfoActivity;
	}

	@Override
	public void handleMessage(Message message) {
		StringEntity entity = null;
		JSONObject json = new JSONObject();
		try {
			json.put("deviceid", activity.app.getBindDeviceId());
			json.put("companyid", message.getData().getString("company_id"));
			json.put("phoneno", message.getData().getString("phoneno"));
			// Bundle.getInt returns 0 when the type key is absent, so such a message sends only
			// the shared fields.
			if (message.getData().getInt("type")==1) {
				
				json.put("branchid", message.getData().getString("branch_id"));
			}else if(message.getData().getInt("type")==2){
				json.put("courierid", message.getData().getString("courier_id"));
			}
			json.put("userid", activity.app.getUserId());
			String body = json.toString();
			entity = new StringEntity(body, "utf-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.log("CallOut", json.toString());
		HttpPost post = new HttpPost(
				activity.urlManager.buildUrl(ApiEndpoint.CallOut));
		Logger.log("CallOut", "url : "+activity.urlManager.buildUrl(ApiEndpoint.CallOut));
		post.setEntity(entity);
		HttpRequest request = new HttpRequest(post);
		new CallOutTask(activity.app).execute(new HttpRequest[] { request });
	}

}
