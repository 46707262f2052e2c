/*
 * Builds and sends a call-out request whenever a message reaches this handler. handleMessage reads
 * company_id, phoneno and type from the message's data Bundle. It adds branch_id when type is 1 or
 * courier_id when type is 2, plus the device id and user id from the activity's app. The JSON is
 * encoded as UTF-8, posted to the CallOut endpoint and run by a CallOutTask, so senders must fill
 * these Bundle keys before sending.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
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

/**
 * "配送员位置信息" 外呼请求 Handler
 */
final class CourierLocCallOutHandler extends Handler
{
	final CourierLocInfoActivity activity;

    CourierLocCallOutHandler(CourierLocInfoActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg)
	{
		JSONObject dataJson = new JSONObject();	
		HttpPost post = null;
		StringEntity entity = null;

        try
		{
            dataJson.put("deviceid", this.activity.app.getBindDeviceId());
            dataJson.put("companyid", msg.getData().getString("company_id"));
            dataJson.put("phoneno", msg.getData().getString("phoneno"));
            // A missing type reads as 0, so any type other than 1 or 2 adds neither branchid nor
            // courierid.
            if (msg.getData().getInt("type") == 1)
            {
            	dataJson.put("branchid", msg.getData().getString("branch_id"));
            }
            else if (msg.getData().getInt("type") == 2)
            {
            	dataJson.put("courierid", msg.getData().getString("courier_id"));
            }
            dataJson.put("userid", this.activity.app.getUserId());
        	entity = new StringEntity(dataJson.toString(), "utf-8");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		Logger.log("CallOut", dataJson.toString());
		String url = this.activity.serverConfig.buildUrl(ApiEndpoint.CallOut);
		post = new HttpPost(url);
		Logger.log("CallOut", "url : " + this.activity.serverConfig.buildUrl(ApiEndpoint.CallOut));
		post.setEntity(entity);
		HttpRequest request = new HttpRequest(post);
		EKDApp app = this.activity.app;

		// The task is created with the application object rather than the activity and runs
		// asynchronously; handleMessage returns without waiting for it.
		final CallOutTask task = new CallOutTask(app);
		task.execute(request);	
	}
}
