/*
 * Task that sends the photo request and, on a successful reply, decodes its "image" field and
 * saves it as PNG on the background thread, then sets it on the ImageView on the main thread.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 下载一张运单照片：保存到缓存目录后显示在ImageView上
 */
final class PicDownloadTask extends BaseRequestTask {

	/**
	 * A weak reference, so a pending task does not keep the view alive; if the view is gone,
	 * nothing is shown.
	 */
	private final WeakReference<ImageView> viewRef;
	private final String dir;
	private final String fileName;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible to
	 * the main thread.
	 */
	private Bitmap bitmap;

	PicDownloadTask(Context context, Handler handler, ImageView view, String dir, String fileName) {
		super(context, handler, null);
		this.viewRef = new WeakReference<ImageView>(view);
		this.dir = dir;
		this.fileName = fileName;
	}

	@Override
	protected JSONObject doInBackground(HttpRequest... requests) {
		JSONObject result = super.doInBackground(requests);
		// On a failed reply, no network or a bad image string, the bitmap stays null, and
		// onPostExecute then shows nothing.
		if (CommonUtils.isRetOk(result)) {
			bitmap = BitmapUtil.base64ToBitmap(result.optString("image"));
			ImageCache.AvatarUrlBuilder.saveBitmap(dir, fileName, bitmap, Bitmap.CompressFormat.PNG);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		ImageView view = viewRef.get();
		// A cancelled task leaves the view unchanged.
		if (bitmap != null && view != null && !isCancelled()) {
			view.setImageBitmap(bitmap);
		}
		super.onPostExecute(result);
	}
}
