/*
 * Sends a paged request for the user's express orders filtered by one status code and hands the
 * HTTP call to a MyExpressesTask, which parses the reply and posts the results to the caller's
 * Handler. The loader keeps one task reference at a time. Each fetchList cancels the previous task
 * before starting a new one. When a task finishes, it reads the loader's activity and handler
 * fields.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyExpressesLoader {
	
    private Context context;
    private EKDApp app;
    private ServerConfig urlProvider;
    private MyExpressesTask task = null;
    Handler handler ;
    EKDActivity activity ;
    
	/**
	 * The context must be an EKDActivity whose application is an EKDApp, or the casts throw
	 * ClassCastException. The handler may be null, in which case the task still parses replies but
	 * delivers nothing.
	 */
	public MyExpressesLoader(Context activityContext, Handler callbackHandler) {
		context = activityContext;
		activity = (EKDActivity) activityContext;
		app = (EKDApp) activityContext.getApplicationContext();
		urlProvider = EKDApp.getSession();
		handler = callbackHandler ;
	}
	
	/**
	 * Returns null if JSON building or UTF-8 encoding fails, because both catches only print the
	 * stack trace. The page size is fixed at 20, and offset is passed through unchanged.
	 */
	private StringEntity buildRequestBody(final int type, final int offset) {
        StringEntity stringentity = null;
        JSONObject jsonobject = new JSONObject();
        try {
        	jsonobject.put("userid", app.getUserId());  	
        	jsonobject.put("deviceid", app.getBindDeviceId());
        	jsonobject.put("status", type);
        	jsonobject.put("limit", 20);
        	jsonobject.put("offset", offset);
        	stringentity = new StringEntity(jsonobject.toString(), "utf-8");
        	// send it in log
            Logger.log("MyExp", "JSONObject : "+jsonobject.toString());
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
        }
        return stringentity;
	}
	
	public final void fetchList(int type, int offset) {
		// start animation
		activity.startProgressAnimation(1);
		activity.updateOrderCount(0);
		//build request body
		StringEntity requestBody = buildRequestBody(type, offset);
		HttpPost httppost = new HttpPost(urlProvider.buildUrl(ApiEndpoint.MyExp));
		Logger.log("MyExp", "url : "+urlProvider.buildUrl(ApiEndpoint.MyExp));
		httppost.setEntity(requestBody);
        HttpRequest myexpRequest = new HttpRequest(httppost);
        //request
		if(task!=null)
			task.cancel();
        // After the old task is cancelled, its late reply hits the isCancelled check in
        // onPostExecute, so it is neither parsed nor dispatched.
        task = new MyExpressesTask(this, context, type);
        task.execute(new HttpRequest[] { myexpRequest });
	}
}
