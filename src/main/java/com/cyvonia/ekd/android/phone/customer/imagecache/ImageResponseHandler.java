/*
 * Runs one GetImages request off the main thread and turns a successful reply into cached PNG
 * files that ImageLoadTask later reads from disk. Before running, a request whose timestamp is
 * older than the app's expire time is cancelled, except for QueryFreightListActivity. The reply's
 * base64 images are written as "<kind>_<id>.ekd" under cache path 0. Then the host screen is told
 * which company or courier changed, either by a direct call or by a handler message. The pending
 * entry in the app cache is removed first, even when the reply failed.
 */
package com.cyvonia.ekd.android.phone.customer.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.queryfreight.LimitedSearchNearbyActivity;
import com.cyvonia.ekd.android.phone.customer.queryfreight.QueryFreightListActivity;
import com.cyvonia.ekd.android.phone.customer.sendexpress.LimitableCompanyActivity;
import com.cyvonia.ekd.android.phone.customer.sendexpress.RegardCourierActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.BitmapUtil;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class ImageResponseHandler extends BaseRequestTask {
	private int type = -1;
	private boolean withTags = false;
	private String companyId;
	private String courierId;
	private Handler handler;
	
	private int position;
	/**
	 * Request time passed from ImageLoadTask: the current time, or the app's expire time for some
	 * hosts.
	 */
	private long timestamp;
	
	final ImageRequester owner;
	
	public ImageResponseHandler(ImageRequester owner, Context context, Handler handler, int type, boolean isNeedTags, String companyId, String courierId, int position, long timestamp) {
		super(context, handler, null);
		this.owner = owner;
		
		this.handler = handler;
		
		this.type = type;
		this.withTags = isNeedTags;
		this.courierId = courierId;
		this.timestamp = timestamp;
		this.companyId = companyId;
		
		this.position = position;
		
	}
	
	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		NetworkChecker checker = new NetworkChecker(context);
		// Without a connection no request is made and the shared failure response is used instead.
		return checker.isConnected() ? params[0].execute() : HttpRequest.FAILED_RESPONSE;
	}
	
	@Override
	protected final void onPreExecute() {
		
		// QueryFreightListActivity requests are never cancelled here; others are cancelled when
		// their timestamp falls before the current expire time.
		if (!(context instanceof QueryFreightListActivity) && 
				timestamp < owner.app.getExpireTime()) {
			cancel();
		}
		
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		
		// Clears the pending marker set by ImageRequester before anything else, so a failed or
		// unusable reply does not block later requests for the same id.
		if (type == 0) {
			owner.app.getCache().remove((ApiEndpoint.GetImages.name() + "_" + companyId));
		} else if (type == 1) {
			owner.app.getCache().remove((ApiEndpoint.GetImages.name() + "_" + courierId));
		}
		
		if (CommonUtils.isRetOk(json)) {
			boolean imageSaved = false;
			// Any exception while decoding, saving or notifying is swallowed, leaving the
			// remaining steps undone.
			try {
				if (type == 0) {
					//返回的是快递公司的Logo图片
					String imageCompanyString = json.optString("image");
					if (imageCompanyString != null && !"".equals(imageCompanyString)) {
						Bitmap bitmap = BitmapUtil.base64ToBitmap(imageCompanyString);
						
						// Company logos are saved as "1_" + company id, the name ImageLoadTask
						// reads for type 1.
						ImageCache.AvatarUrlBuilder.saveBitmap(CommonUtils.getCachePath(context, 0, handler), "1_" + companyId + ".ekd", bitmap, Bitmap.CompressFormat.PNG);
						imageSaved = true;
					}
				} else if (type == 1) {
					//返回的是快递员的头像头像
					String imageCourierString = json.optString("image");
					if (imageCourierString != null && !"".equals(imageCourierString)) {
						ImageCache.AvatarUrlBuilder.saveBitmap(CommonUtils.getCachePath(context, 0, handler), "2_" + courierId + ".ekd", 
								BitmapUtil.base64ToBitmap(imageCourierString), Bitmap.CompressFormat.PNG);
						imageSaved = true;
					}
				}
				//下面部分处理服务点标签和快递员标签图片
				if (withTags) {
					
					// Tag images are named by company id for both kinds, e.g. company "c9" gives
					// "3_c9.ekd" for the branch tag and "4_c9.ekd" for the courier tag.
					String imageBranchString = json.optString("branchtag");
					if (imageBranchString != null && !"".equals(imageBranchString)) {
						Bitmap bitmap = BitmapUtil.base64ToBitmap(imageBranchString);
						
						ImageCache.AvatarUrlBuilder.saveBitmap(CommonUtils.getCachePath(context, 0, handler), "3_" + companyId + ".ekd", bitmap, Bitmap.CompressFormat.PNG);
						
					}
					
					String imageCourierString = json.optString("couriertag");
					if (imageCourierString != null && !"".equals(imageCourierString)) {
						Bitmap bitmap = BitmapUtil.base64ToBitmap(imageCourierString);
						ImageCache.AvatarUrlBuilder.saveBitmap(CommonUtils.getCachePath(context, 0, handler),/*4是快递员点标签*/
								"4_" + companyId + ".ekd", bitmap, Bitmap.CompressFormat.PNG);
						
					}
				}
				
				// The host is notified according to its activity type; imageSaved tells
				// EKDActivity whether a main image was written, and results with only tags still
				// notify.
				if (context instanceof EKDActivity) {
					EKDActivity ekdActivity = (EKDActivity) context;
					ekdActivity.sendExpressRequest(type, companyId, courierId, position, imageSaved);
				} else if (context instanceof QueryFreightListActivity) {
					QueryFreightListActivity activity = (QueryFreightListActivity) context;
					activity.markCompanyUpdated(companyId);
				} else if (context instanceof LimitedSearchNearbyActivity) {
					LimitedSearchNearbyActivity lsnActivity = (LimitedSearchNearbyActivity) context;
					lsnActivity.startBackgroundTask(companyId, courierId);
				} else if (context instanceof LimitableCompanyActivity) {
					// Message 2 carries company_id and position; RegardCourierActivity below gets
					// message 1 with position and courierid.
					Message msg = new Message();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("company_id", companyId);
					bundle.putInt("position", position);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else if (context instanceof RegardCourierActivity) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("courierid", courierId);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
		} else {
			Logger.log("GetImages", "图片请求失败，错误码：" + CommonUtils.getRetCode(json));
		}
		// The base task's post-processing runs for every reply, success or failure.
		super.onPostExecute(json);
	}
	
}
