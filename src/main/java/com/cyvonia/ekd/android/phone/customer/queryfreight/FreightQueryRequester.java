/*
 * Builds and sends the freight price query for the freight list activity and parses its reply.
 * sendRequest packs location, division numbers, weight and sort order into a JSON body, posts it
 * to the QueryFreight URL and hands it to a QueryFreightTask with the caller's handler;
 * parseFreightList turns the reply's list array into maps keyed by the names the list activity
 * reads. The server config and bound device id are read once, at construction.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FreightQueryRequester {
	Context context = null;
	EKDApp app;
	private ServerConfig urlProvider;
	private String deviceId;
	QueryFreightListActivity activity;
	List freightList;

	public FreightQueryRequester(Context context) {
		this.context = context;
		this.app = ((EKDApp) this.context.getApplicationContext());
		this.urlProvider = this.app.getSession();
		this.deviceId = this.app.getBindDeviceId();
		// The context must be a QueryFreightListActivity, otherwise this cast throws
		// ClassCastException.
		activity = (QueryFreightListActivity) context;
	}

	// Turns the "list" array of a response into row maps and queues an image task for each entry.
	static List parseFreightList(FreightQueryRequester requester, JSONObject result) {
		List list = new ArrayList();
		JSONArray array = result.optJSONArray("list");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				HashMap map = new HashMap();
				JSONObject item = (JSONObject) array.opt(i);
				// Type 1 rows store a single phoneno string under phone, type 0 rows the phonelist
				// array; a missing type reads as -1 and the row gets no phone key.
				int type = item.optInt("type", -1);
				String id = item.optString("id");
				double distance = item.optDouble("distance");
				String companyName = item.optString("companyname");
				String companyId = item.optString("companyid");
				// optDouble yields NaN and optLong 0 when a field is absent, so such rows still
				// get freight, distance and image_version values.
				Double freight = item.optDouble("freight");
				long imageVersion = item.optLong("imgver");
				if (type == 1) {
					map.put("phone", item.optString("phoneno"));
				} else if (type == 0) {
					map.put("phone", item.optJSONArray("phonelist"));
				}
				map.put("id", id);
				map.put("distance", distance);
				map.put("company_name", companyName);
				map.put("company_id", companyId);
				map.put("freight", freight);
				map.put("image_version", imageVersion);
				// Every row starts with hasUpdated false; markCompanyUpdated later sets it to
				// true.
				map.put("hasUpdated", false);
				map.put("type", type);
				list.add(map);
				// Each call gets the app's current extra info and its result replaces it, so the
				// value passes through one call per row, in row order.
				requester.app.setExtraInfo(AvatarUrlBuilder.build(requester.context, 1, id,
						imageVersion, requester.app.getExtraInfo()));
			}
			return list;
		}
		return list;
	}

	/**
	 * sort is sent as given; the list activity passes 1 by default and 0 when sortByDistance is
	 * on.
	 */
	public final void sendRequest(double latitude, double longitude,
			long startDivision, long stopDivision, String goodsWeight, int sort,
			Handler handler) {
		StringEntity entity = this.buildRequestEntity(latitude, longitude,
				startDivision, stopDivision, goodsWeight, sort);
		HttpPost post = new HttpPost(this.urlProvider.buildUrl(ApiEndpoint.QueryFreight));
		Logger.log("QueryFreight",
				"url : " + this.urlProvider.buildUrl(ApiEndpoint.QueryFreight));
		post.setEntity(entity);
		HttpRequest request = new HttpRequest(post);
		QueryFreightTask task = new QueryFreightTask(this, this.context,
				handler);
		task.execute(new HttpRequest[] { request });
	}

	private StringEntity buildRequestEntity(double lastLatitude,double lastLongitude,
			long startDivision, long stopDivision, String goodsWeight,
			int sort) {
		StringEntity strEntity = null;
		JSONObject params = new JSONObject();
		try {
			// When CommonUtils.isUnset reports no location, lat and lng go out as empty strings
			// instead of numbers.
			if (CommonUtils
					.isUnset(lastLatitude, lastLongitude)) {
				params.put("lat", "");
				params.put("lng", "");
			} else {
				params.put("lat", lastLatitude);
				params.put("lng", lastLongitude);
			}
			params.put("deviceid", this.deviceId);
			params.put("src", startDivision);
			params.put("dest", stopDivision);
			params.put("weight", goodsWeight);
			params.put("sort", sort);
			strEntity = new StringEntity(params.toString(), "utf-8");
			Logger.log("QueryFreight", "JSONObject : " + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// On a JSONException or UnsupportedEncodingException the trace is printed and null is
		// returned, which sendRequest passes on to setEntity.
		return strEntity;
	}
}
