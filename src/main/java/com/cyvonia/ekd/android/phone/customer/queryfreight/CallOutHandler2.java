/*
 * Turns a message carrying company, phone and branch-or-courier ids into a JSON POST to the
 * CallOut endpoint and runs it on a CallOutTask. The Bundle from msg.getData() supplies
 * company_id, phoneno, type and one of branch_id or courier_id. The device and user ids come from
 * the owning activity's app object, and the URL from its urlProvider.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.CallOutTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

final class CallOutHandler2 extends Handler {

	final QueryFreightListActivity activity;
	
	CallOutHandler2(QueryFreightListActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
		// 把data中的数据取出，并组装请求参数
		JSONObject requestJson = new JSONObject();
		StringEntity stringEntity = null;
		try {
			requestJson.put("deviceid", activity.app.getBindDeviceId());
			requestJson.put("companyid", msg.getData().getString("company_id"));
			requestJson.put("phoneno", msg.getData().getString("phoneno"));
			// Type 1 adds branchid and type 2 adds courierid; any other value sends neither field.
			if (msg.getData().getInt("type") == 1) { // type: 1 网点    2: 快递员
				requestJson.put("branchid", msg.getData().getString("branch_id")); // 网点ID
			} else if (msg.getData().getInt("type") == 2) {
				requestJson.put("courierid", msg.getData().getString("courier_id")); // 快递员ID
			}
			requestJson.put("userid", activity.app.getUserId()); // 用户ID
			String result = requestJson.toString();
			// The body is encoded as UTF-8. If JSON building or encoding throws, the entity stays
			// null, and the request below is still built and executed with it.
			stringEntity = new StringEntity(result, "utf-8");
		} catch (JSONException e) {
			e.printStackTrace();
			stringEntity = null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			stringEntity = null;
		}
		Logger.log("CallOut", requestJson.toString());
		// 设置URL
		String url = activity.urlProvider.buildUrl(ApiEndpoint.CallOut);
		HttpPost httpPost = new HttpPost(url);
		Logger.log("CallOut", "url : " + activity.urlProvider.buildUrl(ApiEndpoint.CallOut));
		httpPost.setEntity(stringEntity);
		HttpRequest request = new HttpRequest(httpPost);
		// The task is given the app object, not the activity.
		CallOutTask task = new CallOutTask(activity.app);
		task.execute(new HttpRequest[]{request});
    }
}
