/*
 * Loads one image for one list row in the background: a photo described by a PicInfo, or an
 * avatar, logo or map tag chosen by an integer type with company and courier ids. The task first
 * blocks until its ImageLoader is ready. It skips rows outside the loader's position window unless
 * forceLoad is set, then reads the image from disk and stores it in the loader's memory cache. On
 * a disk miss it may start a network request, whose result comes back later through the handler
 * rather than through this task. onPostExecute shows the bitmap or a type-specific default, but
 * only while the view is still bound to this task.
 */
package com.cyvonia.ekd.android.phone.customer.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.queryfreight.QueryFreightListActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import java.lang.ref.WeakReference;

public final class ImageLoadTask extends BaseTask {
	final ImageLoader owner;
	/**
	 * Weak so a pending task does not keep the view alive; get() may return null by the time the
	 * task finishes.
	 */
	private final WeakReference viewRef;
	private String key;
	private int position;
	private Handler handler;
	private boolean allowNetwork;
	String cacheDir;
	private int maxBytes;
	/**
	 * The params given to execute, kept so onPostExecute can pick a default image from
	 * arguments[0].
	 */
	Object[] arguments;

	public ImageLoadTask(ImageLoader owner, ImageView imageView, String key,
			int position, Handler handler, boolean allowNetwork) {

		this.maxBytes = 0;
		this.allowNetwork = true;

		this.owner = owner;

		cacheDir = CommonUtils.getCachePath(owner.context, 0, this.handler);
		
		viewRef = new WeakReference(imageView);

		// Limit passed with every avatar read in loadBitmap.
		maxBytes = 1000000;
		this.key = key;
		this.position = position;
		this.handler = handler;
		this.allowNetwork = allowNetwork;
	}

	/**
	 * Hands a PicInfo photo to PicLoader, which reports through the handler; the view passed may
	 * be null if it has already been collected.
	 */
	private void displayImage(PicInfo picinfo, String key, int position,
			Handler handler) {
		ImageCache.PicLoader loader = new ImageCache.PicLoader(owner.hostContext, owner.app, handler);
		loader.load((ImageView) viewRef.get(), picinfo, key, position);
	}

	/**
	 * 加载图片的进口函数
	 */
	private Bitmap loadBitmap(Object params[]) {
		arguments = params;
		// Until the loader is ready, this worker thread blocks until something notifies loadLock;
		// readiness is checked again below, so an interrupted wait just skips loading.
		if (!this.owner.ready) {
			synchronized (this.owner.loadLock) {
				try {
					this.owner.loadLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Bitmap bitmap = null;
		// Rows outside minPosition..maxPosition are skipped unless forceLoad is set; e.g. with a
		// window of 3..10, position 12 returns null.
		if (this.owner.ready
				&& (owner.forceLoad 
						||
						((position <= owner.maxPosition
							&& position >= owner.minPosition)))) {
			if (arguments[0] instanceof PicInfo) {
				PicInfo info = (PicInfo) arguments[0];
				
				bitmap = CommonUtils.loadImage(CommonUtils.getCachePath(this.owner.hostContext, 1, this.handler), info.getPicName());
				// Memory key is the task key plus the picture name, e.g. key "list" and picture
				// "a.jpg" give "list_a.jpg".
				String key = new StringBuilder(String.valueOf(this.key)).append("_").append(info.getPicName()).toString();
				if (bitmap != null && owner.memoryCache != null) {
					owner.memoryCache.put(key, bitmap);
				} else {
					// When nothing was put in the memory cache, the network is used only if
					// allowed and either downloads are unrestricted or Wi-Fi is connected.
					if (allowNetwork) {
						if (owner.app.isImgDownloadLimited()) {
							if (CommonUtils.isWifiConnected(owner.context)) {
								displayImage(info, this.key, position, handler);
							}
						} else {
							displayImage(info, this.key, position, handler);
						}
					}
				}
			} else {
				int type = (Integer) arguments[0];
				String companyId = (String) arguments[1];
				String courierId = (String) arguments[2];
				// Courier avatars (type 2) are filed under the courier id and all other types
				// under the company id, e.g. type 4 for company "c9" reads cacheDir + "4_c9.ekd",
				// the name ImageResponseHandler writes courier tags to.
				if (type == 2) {
					bitmap = ImageCache.AvatarUrlBuilder.loadBitmap(new StringBuilder(String.valueOf(cacheDir)).append(type).append("_").append(courierId).append(".ekd").toString(), this.maxBytes);
				} else {
					bitmap = ImageCache.AvatarUrlBuilder.loadBitmap(new StringBuilder(String.valueOf(cacheDir)).append(type).append("_").append(companyId).append(".ekd").toString(), this.maxBytes);
				}
				
				String key;
				if (type == 2) {
					key = ImageLoader.buildMemoryKey(new StringBuilder(String
							.valueOf(type)).append("_")
							.append(courierId).toString());
				} else {
					key = ImageLoader.buildMemoryKey(new StringBuilder(String
							.valueOf(type)).append("_")
							.append(companyId).toString());
				}
				if (bitmap != null && owner.memoryCache != null) {
					owner.memoryCache.put(key, bitmap);
				} else if (allowNetwork) {
					boolean canDownload = false;
					
					if (this.owner.app.isImgDownloadLimited()) {
						if (CommonUtils.isWifiConnected(owner.context)) {
							canDownload = true;
						}
					} else {
						canDownload = true;
					}
					if (canDownload) {
						int myPosition = this.position;
						Handler myHandler = this.handler;
						
						ImageRequester requester = new ImageRequester(owner.hostContext, owner.app, myHandler);
						long time = System.currentTimeMillis();
						// These two hosts send the app's expire time as the request timestamp
						// instead of the current time; ImageResponseHandler compares it with
						// getExpireTime before running.
						if (owner.hostContext instanceof EKDActivity || 
								owner.hostContext instanceof QueryFreightListActivity) {
							time = this.owner.app.getExpireTime();
						}
						
						// Maps the local type onto the server request: 2 asks for a courier image
						// (1), 1 for a company logo (0), and 3 and 4 for the logo plus map tags;
						// other types send nothing.
						switch (type) {
						
						case 2:
							requester.requestImage2(1, companyId, courierId, false, myPosition, time);
							break;
						case 1:
							requester.requestImage2(0, companyId, courierId, false, myPosition, time);
							break;
						case 4:								//点标图标
							requester.requestImage2(0, companyId, courierId, true, myPosition, time);
							break;
						case 3:								//点标图标
							requester.requestImage2(0, companyId, courierId, true, myPosition, time);
							break;
						default:
							break;
						
						}
					}
					
				}
			}
		}

		return bitmap;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return loadBitmap(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// A cancelled task never shows its result.
		if (isCancelled())
			bitmap = null;
		ImageView imageview = (ImageView) viewRef.get();
		// If the view now belongs to a different task, this result is dropped.
		if (this != ImageLoader.getLoadTask(imageview))
			imageview = null;
		if (imageview != null) {
			if (bitmap != null) {
				ImageLoader.displayBitmap(owner, imageview, bitmap);
			} else if (this.arguments != null) {
				if (this.arguments.length > 0) {
					// 加载失败时按图片类型显示默认图片
					if (this.arguments[0] instanceof PicInfo) {
						imageview.setImageResource(R.drawable.photo_defaultpic);
					} else if ("2".equals(this.arguments[0].toString())) {
						imageview.setImageResource(R.drawable.courier_photo_default);
					} else if ("1".equals(this.arguments[0].toString())) {
						imageview.setImageResource(R.drawable.expresscompany_logo_default);
					} else if ("3".equals(this.arguments[0].toString())) {
						imageview.setImageResource(R.drawable.maptag_express_branch_default);
					} else if ("4".equals(this.arguments[0].toString())) {
						imageview.setImageResource(R.drawable.maptag_courier_default);
					}
				}
			}
		}
	}
}
