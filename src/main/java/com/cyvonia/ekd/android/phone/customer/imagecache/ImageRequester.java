/*
 * Sends GetImages requests for a company logo (type 0, optionally with map tag images) or a
 * courier image (type 1), and gives each one to an ImageResponseHandler that runs it
 * asynchronously. The app-wide cache doubles as a pending-request table. The handler is stored
 * under "GetImages_" plus the id and removed by the handler when the reply arrives, so a second
 * request for the same id is skipped meanwhile. The request body is a JSON object built from the
 * bound device id and the ids.
 */
package com.cyvonia.ekd.android.phone.customer.imagecache;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageRequester {

	private Context context;
	private String deviceId;
	private ServerConfig urlProvider;
	private Handler handler;
	EKDApp app;
	
	/**
	 * Reads the session's server config and the bound device id once; every request made through
	 * this instance reuses them.
	 */
	public ImageRequester(Context context, EKDApp app, Handler handler) {
		this.context = context;
		this.app = app;
		
		urlProvider = EKDApp.getSession();
		deviceId = this.app.getBindDeviceId();
		this.handler = handler;
		
	}
	
	/**
	 * 用户获取所需图片
	 * type为0时请求快递公司图片，为1时请求快递员图片；同一图片的请求未结束前不会重复发出
	 */
	public final void requestImage2(int type, String companyId, String courierId, boolean isNeedTags, int position, long expireTime) {
		Logger.log("GetImages", "requestImage() started!!!");
		StringEntity requestEntity = null;
		HttpPost httpPost = null;
		HttpRequest request = null;
		ImageResponseHandler handler = null;
		if (type == 0) {
			// Company requests are keyed by company id only, so a pending logo request also blocks
			// a tagged request for the same company, and the reverse.
			if (!app.getCache().containsKey((ApiEndpoint.GetImages.name() + "_" + companyId))) {
				requestEntity = buildEntity(0, companyId, null, isNeedTags);
				httpPost = new HttpPost(urlProvider.buildUrl(ApiEndpoint.GetImages));
				Logger.log("GetImages", "url : " + urlProvider.buildUrl(ApiEndpoint.GetImages));
				httpPost.setEntity(requestEntity);
				
				request = new HttpRequest(httpPost);
				
				handler = new ImageResponseHandler(this, context, this.handler, type, isNeedTags, companyId, courierId, position, expireTime);
				// The handler is recorded right after execute; ImageResponseHandler.onPostExecute
				// clears the entry whether or not the request succeeded.
				handler.execute(new HttpRequest[]{request});
				
				// 记录正在进行的请求
				app.getCache().put((ApiEndpoint.GetImages.name() + "_" + companyId), handler);
				
			}
		} else if (type == 1) {
			// Courier requests are keyed by courier id; any type other than 0 or 1 sends nothing.
			if (!app.getCache().containsKey((ApiEndpoint.GetImages.name() + "_" + courierId))) {
				requestEntity = this.buildEntity(1, companyId, courierId, isNeedTags);
				httpPost = new HttpPost(this.urlProvider.buildUrl(ApiEndpoint.GetImages));
				Logger.log("GetImages", "url : " + this.urlProvider.buildUrl(ApiEndpoint.GetImages));
				httpPost.setEntity(requestEntity);
				
				request = new HttpRequest(httpPost);
				
				handler = new ImageResponseHandler(this, context, this.handler, type, isNeedTags, companyId, courierId, position, expireTime);
				handler.execute(new HttpRequest[]{request});
				
				// 记录正在进行的请求
				app.getCache().put((ApiEndpoint.GetImages.name() + "_" + courierId), handler);
			}
		}
		
	}
	
	/**
	 * 构建请求图片的请求实体
	 */
	private StringEntity buildEntity(int type, String companyId, String courierId, boolean isNeedTags) {
		JSONObject jsonObject = new JSONObject();
		StringEntity stringEntity = null;
		try {
			jsonObject.put("deviceid", deviceId);
			jsonObject.put("type", type);
			// courierid is left out when null or empty, which is how company requests are sent.
			if (courierId != null && !"".equals(courierId)) {
				jsonObject.put("courierid", courierId);
			}
			jsonObject.put("companyid", companyId);
			
			jsonObject.put("needtags", isNeedTags);
			
			
			// On a JSON or encoding error the exception is printed and null is returned.
			stringEntity = new StringEntity(jsonObject.toString(), "utf-8");
			Logger.log("GetImages", "JSONObject : " + jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}	
	
}
