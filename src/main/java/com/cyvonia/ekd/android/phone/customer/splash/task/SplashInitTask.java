/*
 * Prepares the app's network session at splash time and starts the first server request. start()
 * first settles the server base URL from stored preferences. It then picks one of three requests,
 * using the device ID and user ID that the constructor captured. With no bound device ID it
 * registers the device. With no signed-in user it sends a forward request keyed only by device ID.
 * Otherwise it sends the forward request with both IDs and also fetches the address list when none
 * is cached. Each request is a JSON body posted through HttpRequest and handed to a task object.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.more.account.GetAddressListTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Properties;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashInitTask {	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public SplashInitTask(Context context, EKDApp app, int mode, int retryCount, String tag) {
		this.context = context;
		this.app = app;
		this.preferences = new PreferenceStore();
		this.params = null;
		this.userId = app.getUserId();
		this.deviceId = app.getBindDeviceId();
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setOnCancelListener(new ExitListener(context));
		this.mode = mode;
		this.retryCount = retryCount;
		this.tag = tag;
		
	}	

	private ServerConfig apiConfig = null;

	private Context context;

	private EKDApp app = null;

	private PreferenceStore preferences = null;
	
	private HashMap params = null;
	
	private String userId = null;
	private String deviceId = null;
	
	private int mode = 0;
	
	private int retryCount = 0;
	private String tag = null;
	
	private AlertDialog.Builder dialogBuilder;
	
	public final void start() {
		StringEntity reqEntity = null;
		// apiConfig is assigned only here, so buildForwardRequest must not run before start() has
		// been called.
		this.apiConfig = EKDApp.getSession();
		/*
		 * 取homeurl
		 */
		Properties properties = preferences.load(context);	
		final String homeurl = properties.getProperty("homeurl");
		// A stored homeurl overrides the static default server URL. When none is stored, the
		// current default is saved so that later launches read it back.
		if (homeurl == null){
			preferences.save(context, "homeurl", ServerConfig.serverUrl);
		}else{
			ServerConfig.serverUrl = homeurl;
		}


		// A missing or empty bound device ID means the device is registered first. The name sent
		// joins brand, model and the telephony device ID with underscores, as in BRAND_MODEL_ID.
		if (null == this.deviceId || "".equals(this.deviceId)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("devicename", Build.BRAND + "_"
						+ Build.MODEL + "_"
						+ ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			} catch (Exception e) {
				// If building the JSON fails, the stack trace is printed and the request is still
				// posted with whatever fields were already added.
				e.printStackTrace();
			}

			try {
				reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			String url = this.apiConfig.buildUrl(ApiEndpoint.DeviceID);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(reqEntity);
			
			new DeviceIdTask(context).execute(new HttpRequest[] { new HttpRequest(httpPost) });
			
		} else if (null == this.userId || "".equals(this.userId)) {
			// With a device but no user, the device ID also serves as the session's user key for
			// the forward request.
			this.apiConfig.setUserKey(this.deviceId);
			HttpRequest httpRequest = buildForwardRequest();
			
			new SplashTask(this.context, this.app, null, this.mode, this.retryCount, this.tag)
						.execute(new HttpRequest[] { httpRequest });
		} else {
			// Both IDs go into the shared session config first, because the body below reads them
			// back from it.
			this.apiConfig.setUserId(this.userId);
			this.apiConfig.setUserKey(this.deviceId);
			String url;
			JSONObject postData = new JSONObject();
			try {
				postData.put("userid", this.apiConfig.getUserId());
				postData.put("deviceid", this.apiConfig.getUserKey());
				postData.put("mobileos", 0);
				postData.put("cltverno", app.getVersionCode());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = postData.toString();
				reqEntity = new StringEntity(json, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			url = this.apiConfig.buildUrl(ApiEndpoint.MobileForward);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(reqEntity);
			new SplashTask(this.context, this.app, null, this.mode, this.retryCount, this.tag).execute(new HttpRequest[] { new HttpRequest(httpPost) });
			
			// The address list is requested only when no cached address JSON exists, and only
			// after the forward request has been handed off.
			String addressJson = null;
			addressJson = this.app.loadAddressJson();
			if (addressJson == null || "".equals(addressJson)) {
				StringEntity entity = buildAddressEntity();
				String url2 = apiConfig.buildUrl(ApiEndpoint.AddressList);
				HttpPost httpPost2 = new HttpPost(url2);
				Logger.log("GetAddressList", "url : " + apiConfig.buildUrl(ApiEndpoint.AddressList));
				httpPost2.setEntity(entity);
				HttpRequest httpRequest2 = new HttpRequest(httpPost2);
				new GetAddressListTask(this.app).execute(new HttpRequest[] { httpRequest2 });
			}


		}
		
	}

	
	/**
	 * Builds the forward request for a device without a signed-in user. Only deviceid, mobileos
	 * and cltverno are sent, and deviceid comes from the user key that start() set.
	 */
	private HttpRequest buildForwardRequest(){
		JSONObject postData = new JSONObject();
		try {
			postData.put("deviceid", this.apiConfig.getUserKey());
			postData.put("mobileos", 0);
			postData.put("cltverno", app.getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(postData.toString(), "UTF-8");
			Logger.log("MobileForward by EmptyUserId" , "JSONObject : " + postData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String url = this.apiConfig.buildUrl(ApiEndpoint.MobileForward);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);
		HttpRequest httpRequest = new HttpRequest(httpPost);
		return httpRequest;
	}
	
	/**
	 * Builds the address-list body from the device ID snapshot and the app's current user ID. On a
	 * JSON or encoding error it returns null.
	 */
	private StringEntity buildAddressEntity() {
		JSONObject postData = new JSONObject();
		StringEntity entity = null;
		try {
			postData.put("deviceid", this.deviceId);
			postData.put("userid", app.getUserId());
			entity = new StringEntity(postData.toString(), "utf-8");
			Logger.log("GetAddressList" , "JSONObject : " + postData.toString());
		} catch ( JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
