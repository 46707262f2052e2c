/*
 * Runs one nearby-search request for NearbySearcher and delivers the parsed reply to the screen
 * that started it. It keeps the position and timestamp the search was issued with. On success the
 * list is stored in the owner's results and shown through EKDActivity or
 * LimitedSearchNearbyActivity. On failure the server's error is toasted, and an EKDActivity gets
 * an empty list. The progress indicator is stopped in both cases.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.loader;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.queryfreight.LimitedSearchNearbyActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * 搜索周边快递公司、快递员请求任务
 */
final class SearchNearbyTask extends BaseRequestTask {
	private double latitude, longitude;//调用搜索周边所在的经纬度
	
	private long timestamp;//时间戳
	
	final NearbySearcher owner;
	
	/**
	 * 构造
	 * @param context 拿到Context才能拿到数据展现的容器对象
	 */
	public SearchNearbyTask(NearbySearcher nearbySearcher, Context context, double lat, double lng, long ts) {
		super(context, null, null);
		this.owner = nearbySearcher;
		latitude = lat;
		longitude = lng;
		timestamp = ts;
	}
	/*
	 * 后台执行任务
	 */
	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		NetworkChecker checker = new NetworkChecker(context);
		if (checker.isConnected()) {
			return params[0].execute();
		}
		
		return HttpRequest.FAILED_RESPONSE;
	}

	/*
	 * 在线程启动前执行
	 */
	@Override
	protected final void onPreExecute() {
		//如果该任务已被更新的请求取代则取消
		if( timestamp < owner.app.getExpireTime() ){
			// The comparison is strict. A task whose timestamp equals the latest expire time runs,
			// but a task stamped 1000 is cancelled once a newer search has set the expire time to
			// 1500.
			cancel();
		}
		super.onPreExecute();
	}

	/*
	 * 在线程结束后执行
	 */
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject root = (JSONObject) result;
		
		Logger.log("SearchNearby", root.toString());
		
		if (CommonUtils.isRetOk(root)) {
			try {
				owner.showToast("查询周边已完成");
				// Distances are measured from the coordinates captured at construction.
				owner.results = owner.parseResults(root, latitude, longitude);
				if( context instanceof EKDActivity ){
					((EKDActivity) context).showCourierList(owner.results, true);
				}else if( context instanceof LimitedSearchNearbyActivity){
					((LimitedSearchNearbyActivity) context).setNearbyItems(owner.results);
				}
			} catch (Exception e) {
			}
		}else {
			owner.showToast("请求失败，"+CommonUtils.getErrorMessage(root));
			// Only EKDActivity is told about the failure, with an empty list and false. A
			// LimitedSearchNearbyActivity keeps its previous items.
			if( context instanceof EKDActivity ){
				((EKDActivity) context).showCourierList(new ArrayList(), false);
			}
		}
		
		if (context instanceof EKDActivity) {
			((EKDActivity) context).stopProgressAnimation(2);
		} else if( context instanceof LimitedSearchNearbyActivity ){
			((LimitedSearchNearbyActivity) context).stopProgress();
		}
		
		super.onPostExecute(root);
	}
}
