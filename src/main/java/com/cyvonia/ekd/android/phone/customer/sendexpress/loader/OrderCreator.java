/*
 * Builds the order-creation body and posts it to the CreateOrder endpoint, leaving the reply to a
 * CreateOrderTask. The body holds the given company and courier ids plus the user id, bound device
 * id and position held by EKDApp. Each createOrder call starts a new task and keeps no reference
 * to it, so nothing here can cancel a sent request.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.loader;

import android.content.Context;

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

/**
 * 功能描述: 创建快递单的请求器
 *
 * StringEntity构造公共请求JSON参数：
 * 
 * //用户ID      
 * userid
 * 
 * //设备ID
 * deviceid
 * 
 * //快递公司ID
 * companyid
 * 
 * //快递员ID
 * courierid
 * 
 * //经度
 * lng=111.1111
 * 
 * //纬度
 * lat=22.2222
 */
public final class OrderCreator {
	private Context context;
	private EKDApp app;
	private ServerConfig urlProvider;
	
	/**
	 * 构造器
	 * @param context
	 */
	public OrderCreator(Context context) {
		this.context = context;
		this.app = (EKDApp) this.context.getApplicationContext();
		this.urlProvider = EKDApp.getSession();
	}
	
	private StringEntity buildRequestBody(String companyId, String courierId) {
		JSONObject jsonBody = new JSONObject();
		StringEntity requestBody = null;
		try {
			// "userid" is left out when the app's user id is null or empty.
			if (app.getUserId() != null && !"".equals(app.getUserId())) {
				jsonBody.put("userid", app.getUserId());
			}
			
			jsonBody.put("deviceid", app.getBindDeviceId());
			// org.json's put removes the key for a null value, so a null company or courier id
			// leaves that key out of the body.
			jsonBody.put("companyid", companyId);
			jsonBody.put("courierid", courierId);
			// The position is read from the app's data source each time a body is built.
			jsonBody.put("lat", app.getDataSource().getLatitude());
			jsonBody.put("lng", app.getDataSource().getLongitude());

			requestBody = new StringEntity(jsonBody.toString(), "utf-8");
			
			Logger.log("CreateOrder", "JSONObject : " + jsonBody.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Null if building the JSON or the UTF-8 entity fails.
		return requestBody;
	}
	
	/**
	 * 发送请求创建订单到服务器
	 * @param companyId 快递公司ID
	 * @param courierId 快递员ID
	 */
	public final void createOrder(String companyId, String courierId) {
		StringEntity requestBody = buildRequestBody(companyId, courierId);
		HttpPost post = new HttpPost(urlProvider.buildUrl(ApiEndpoint.CreateOrder));
		Logger.log("CreateOrder", "url : " + urlProvider.buildUrl(ApiEndpoint.CreateOrder));
		post.setEntity(requestBody);
		HttpRequest request = new HttpRequest(post);

		new CreateOrderTask(this, context).execute(new HttpRequest[]{request});
	}
}
