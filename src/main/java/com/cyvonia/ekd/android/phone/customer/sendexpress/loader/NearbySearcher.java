/*
 * Builds JSON bodies for nearby branch and courier searches, posts them to the SearchNearby
 * endpoint and turns the reply into a list of maps. searchNearby uses the range, search role and
 * company filter stored in EKDApp, while searchByCompany narrows the search to one company id.
 * Both stamp the app with the current time through setExpireTime and start a SearchNearbyTask
 * carrying the same timestamp. That task calls back into parseResults and showToast, writes the
 * parsed list into results, and stops the progress indicator started here.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.loader;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.queryfreight.LimitedSearchNearbyActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 搜索周边快递公司、快递员请求器
 *
 * StringEntity构造公共请求JSON参数：
 * 
 * //设备ID       
 * deviceid
 * 
 * //经度
 * lng=111.1111
 * 
 * //纬度
 * lat=22.2222
 * 
 */
public final class NearbySearcher {
	private Context context;
	/**
	 * Package-visible so SearchNearbyTask can read the expire time that the search methods stamp
	 * on it.
	 */
	EKDApp app;
	private ServerConfig urlProvider;
	/**
	 * The task started by the latest search; searchNearby cancels it before starting the next one.
	 */
	private BaseTask searchTask;
	/**
	 * 最近一次查询返回的结果集
	 */
	List results = new ArrayList();
	/**
	 * Read once in the constructor, so a device id bound later is not seen by this instance.
	 */
	private String deviceId;
	
	/**
	 * 构造
	 * @param context
	 */
	public NearbySearcher(Context context) {
		this.context = context;
		// The application object must be an EKDApp, otherwise this cast throws ClassCastException.
		this.app = (EKDApp) this.context.getApplicationContext();
		this.urlProvider = EKDApp.getSession();
		deviceId = app.getBindDeviceId();
	}
	
	
	/**
	 * 解析从服务器返回的附近的人结果集
	 * @param root 附近的人服务返回的List数据
	 * @param lat 纬度
	 * @param lng 经度
	 * @return 结果列表
	 */
	List parseResults(JSONObject root, double lat, double lng) {
		List resultList = new ArrayList();
		
		// Each element needs a "type" and a "result" object. Type 0 becomes a branch map keyed by
		// "branchid", and any other type becomes a courier map keyed by "courierid". A missing or
		// empty "resultlist" yields an empty list.
		JSONArray result_list = root.optJSONArray("resultlist");
		Logger.log("SearchNearby", "result_list : "+result_list);
		if( null != result_list && result_list.length() > 0 ){
			for(int i = 0 ; i < result_list.length() ; i++){
				try {
					Map resultMap = new HashMap();
					JSONObject result_obj = (JSONObject) result_list.get(i);
					int retType = result_obj.optInt("type");
					JSONObject resultObj = result_obj.optJSONObject("result");
					
					if( retType == 0){
						String id = resultObj.optString("branchid");
						double longitude = resultObj.optDouble("lng");
						double latitude = resultObj.optDouble("lat");

						// GeoPoint takes microdegrees as ints, so coordinates are scaled by 1e6
						// and truncated: a latitude of 22.2222 becomes 22222200.
						GeoPoint nearbyPoint = new GeoPoint((int)(latitude * 1e6),(int)(longitude * 1e6));
						GeoPoint myPoint = new GeoPoint((int)(lat * 1e6),(int)(lng * 1e6));
						// The server's "distance" is used when present. The fallback distance
						// between the two points is still computed first, because Java evaluates
						// the argument before optDouble runs.
						double distance = resultObj.optDouble("distance", DistanceUtil.getDistance(nearbyPoint, myPoint));
						String branchName = resultObj.optString("branchname");
						JSONArray phones = resultObj.optJSONArray("phonelist");
						String companyId = resultObj.optString("companyid");
						String companyName = resultObj.optString("companyname");
						long imgVersion = resultObj.optLong("imgver");
						
						resultMap.put("phone_list", phones);
						resultMap.put("type", retType);
						resultMap.put("id", id);
						resultMap.put("lng", longitude);
						resultMap.put("lat", latitude);
						// Distance is truncated toward zero before it is stored, so 123.9 becomes
						// 123.
						int tempDis = (int)distance;
						resultMap.put("distance", tempDis);
						resultMap.put("branch_name", branchName);
						resultMap.put("company_id", companyId);
						resultMap.put("company_name", companyName);
						resultMap.put("image_version", imgVersion);
						resultMap.put("hasUpdated", false);
						resultList.add(resultMap);
						
						// AvatarUrlBuilder.build receives kind 1, the branch id, the image version
						// (0 when "imgver" is missing) and the app's current extra info. Its
						// return value replaces the extra info, so the value is threaded through
						// each parsed entry in turn; couriers below use kind 2.
						app.setExtraInfo(AvatarUrlBuilder.build(context, 1, id, imgVersion, app.getExtraInfo()));
					}else{
						String id = resultObj.optString("courierid");
						double longitude = resultObj.optDouble("lng");
						double latitude = resultObj.optDouble("lat");
						GeoPoint nearbyPoint = new GeoPoint((int)(latitude * 1e6),(int)(longitude * 1e6));
						GeoPoint myPoint = new GeoPoint((int)(lat * 1e6),(int)(lng * 1e6));
						double distance = resultObj.optDouble("distance", DistanceUtil.getDistance(nearbyPoint, myPoint));
						String courierName = resultObj.optString("couriername");
						// A missing "rating" makes optDouble return NaN, so the stored Float is
						// NaN rather than 0.
						Float rating = Double.valueOf(resultObj.optDouble("rating")).floatValue();
						String phone = resultObj.optString("phoneno");
						String companyId = resultObj.optString("companyid");
						String companyName = resultObj.optString("companyname");
						long imgVersion = resultObj.optLong("imgver");
						boolean verified = resultObj.optBoolean("verified", false);
						//收藏关注标志位
						boolean regard = resultObj.optBoolean("regard", false);
						
						// Courier maps carry "phone", "courier_name", "rating", "verified" and
						// "regard", whereas branch maps carry "phone_list" and "branch_name".
						// Readers of results must check "type" before picking keys.
						resultMap.put("phone", phone);
						resultMap.put("type", retType);
						resultMap.put("id", id);
						resultMap.put("lng", longitude);
						resultMap.put("lat", latitude);
						int tempDis = (int)distance;
						resultMap.put("distance", tempDis);
						resultMap.put("courier_name", courierName);
						resultMap.put("company_id", companyId);
						resultMap.put("company_name", companyName);
						resultMap.put("rating", rating);
						resultMap.put("image_version", imgVersion);
						resultMap.put("verified", verified);
						resultMap.put("hasUpdated", false);
						//关注信息
						resultMap.put("regard", regard);
						resultList.add(resultMap);
						
						app.setExtraInfo(AvatarUrlBuilder.build(context, 2, id, imgVersion, app.getExtraInfo()));
					}
				} catch (JSONException e) {
					// A JSONException skips only the current element; parsing goes on with the
					// next one.
					e.printStackTrace();
				}
			}
		}else{
			return resultList;
		}
		return resultList;
	}
	
	private StringEntity buildNearbyRequest(double lng, double lat, String companyId,int range){
		JSONObject jsonBody = new JSONObject();
		StringEntity requestBody = null;
		try {
			jsonBody.put("deviceid", deviceId);
			jsonBody.put("lng", lng);
			jsonBody.put("lat", lat);
			// Only a range from 500 to 10000 inclusive is sent as given. Anything else, such as
			// the 0 that searchByCompany passes for EKDActivity, is replaced by the app's stored
			// search range.
			if(range >= 500 && range <= 10000){
				jsonBody.put("range", range);
			}else{
				range = app.getSearchRange();
				jsonBody.put("range", range);
			}
			// A non-empty company id is sent as a one-element filter, [{"companyid": id}];
			// otherwise the body has no "companylist".
			if(companyId!=null&&!"".equals(companyId)){
				JSONArray companyListJSONArray = new JSONArray();
				JSONObject companyObj = new JSONObject();
				companyObj.put("companyid", companyId);
				companyListJSONArray.put(companyObj);
				jsonBody.put("companylist", companyListJSONArray);
			}
			requestBody = new StringEntity(jsonBody.toString(), "utf-8");
			Logger.log("SearchNearby", "某个快递公司的搜索周边查询JSONObject : "+jsonBody.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when building the JSON or the UTF-8 entity fails.
		return requestBody;
	}
	
	/**
	 * 构造搜索周边请求体给服务器
	 * @param lng 经度
	 * @param lat 纬度
	 * @return 
	 */
	private StringEntity buildCompanyListRequest(double lng, double lat) {
		JSONObject jsonBody = new JSONObject();
		StringEntity requestBody = null;
		try {
			jsonBody.put("deviceid", deviceId);
			// Unlike buildNearbyRequest, this body always uses the app's stored range and adds the
			// app's search role as "searchtype".
			int range = app.getSearchRange();
			jsonBody.put("range", range);
			jsonBody.put("lng", lng);
			jsonBody.put("lat", lat);
			int role = app.getSearchRole();
			jsonBody.put("searchtype", role);
			String limatedJSONStr = app.getLimitableCompanyJson();
			JSONArray companyListJSONArray = new JSONArray();
			// "".endsWith(s) is true only for an empty s, so this condition means the stored
			// company JSON is non-null and non-empty. A malformed string throws JSONException,
			// which leaves the returned entity null. An empty array is left out of the body.
			if (limatedJSONStr != null&&!"".endsWith(limatedJSONStr)) {
				companyListJSONArray = new JSONArray(limatedJSONStr);
			}
			if (companyListJSONArray.length() > 0) {
				jsonBody.put("companylist", companyListJSONArray);
			}
			requestBody = new StringEntity(jsonBody.toString(), "utf-8");
			
			Logger.log("SearchNearby", "companyListJSONArray JSONObject : "+jsonBody.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return requestBody;
	}
	
	/**
	 * 发送请求到服务器搜索周边快递公司、快递员
	 * @param lat 当前用户的纬度
	 * @param lng 当前用户的经度
	 */
	public final void searchNearby(double lat, double lng) {
		// SearchNearbyTask.onPostExecute stops this indicator using the same Context checks.
		if (context instanceof EKDActivity) {
			((EKDActivity) context).startProgressAnimation(2);
		} else if( context instanceof LimitedSearchNearbyActivity ){
			((LimitedSearchNearbyActivity) context).startProgress();
		}
		// Mind the argument order: this method takes lat then lng, while both body builders take
		// lng then lat.
		StringEntity requestBody = this.buildCompanyListRequest(lng, lat);
		HttpPost post = new HttpPost(urlProvider.buildUrl(ApiEndpoint.SearchNearby));
		Logger.log("SearchNearby", "url : "+ urlProvider.buildUrl(ApiEndpoint.SearchNearby));
		post.setEntity(requestBody);
		HttpRequest request = new HttpRequest(post);
		
		//编辑时间戳
		long timestamp = System.currentTimeMillis();//当前时间
		// The expire time and the task's timestamp are the same value. SearchNearbyTask compares
		// them in onPreExecute to cancel a task stamped earlier than the latest search.
		app.setExpireTime(timestamp);
		if( null != searchTask ){
			if( !searchTask.isCancelled() )
				searchTask.cancel();
		}
		searchTask = new SearchNearbyTask(this, context, lat, lng, timestamp).execute(new HttpRequest[]{request});
		
	}
	
	/**
	 * 根据附近人某个公司搜索
	 * @param lng 当前用户的经度
	 * @param lat 当前用户的纬度
	 * @param companyId 快递公司ID
	 */
	public final void searchByCompany(double lng, double lat, String companyId) {
		StringEntity requestBody = null;
		// The range depends on the caller. EKDActivity passes 0, which falls back to the app's
		// stored range; LimitedSearchNearbyActivity passes 10000, which is kept. For any other
		// Context, requestBody stays null.
		if (context instanceof EKDActivity) {
			((EKDActivity) context).startProgressAnimation(2);
			requestBody = this.buildNearbyRequest(lng, lat, companyId,0);
		} else if(context instanceof LimitedSearchNearbyActivity){
			((LimitedSearchNearbyActivity) context).startProgress();
			requestBody = this.buildNearbyRequest(lng, lat, companyId,10000);
		}
		HttpPost post = new HttpPost(urlProvider.buildUrl(ApiEndpoint.SearchNearby));
		Logger.log("SearchNearby", "url : "+ urlProvider.buildUrl(ApiEndpoint.SearchNearby));
		post.setEntity(requestBody);
		HttpRequest request = new HttpRequest(post);
		
		//编辑时间戳
		long timestamp = System.currentTimeMillis();//当前时间
		app.setExpireTime(timestamp);
		// Unlike searchNearby, this method does not cancel the previous searchTask; it only
		// replaces the field.
		searchTask = new SearchNearbyTask(this, context, lat, lng, timestamp).execute(new HttpRequest[]{request});
	}
	
	/**
	 * Called by SearchNearbyTask to show messages on this searcher's Context.
	 */
	public final void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
