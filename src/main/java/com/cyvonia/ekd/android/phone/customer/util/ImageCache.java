/*
 * File-backed image cache helpers. AvatarUrlBuilder loads cached bitmaps scaled to a byte budget,
 * saves bitmaps, and deletes a cached file when its recorded version changes. PicLoader builds a
 * JSON request for a waybill photo and hands it to PicDownloadTask, which saves the reply through
 * saveBitmap and shows it.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 图片文件缓存（.ekd文件）
 */
public final class ImageCache {

	private ImageCache() {
	}

	/**
	 * 公司标志、快递员头像与地图标签的缓存文件
	 */
	public static final class AvatarUrlBuilder {

		private AvatarUrlBuilder() {
		}

		/* 读取缓存的图片，按maxBytes缩小；文件不存在时为null */
		public static Bitmap loadBitmap(String filePath, int maxBytes) {
			// A null path or a missing file gives null without decoding.
			if (filePath == null || !new File(filePath).exists()) {
				return null;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Bounds-only decoding reads the width and height without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			int sample = 1;
			// Doubles the sample until width times height times 4 bytes fits maxBytes; the long
			// cast keeps the product from overflowing int. Example: 2000 by 1500 with maxBytes
			// 1,000,000 needs 12,000,000 at sample 1, 3,000,000 at 2 and 750,000 at 4, so the
			// sample is 4. With maxBytes 0 the loop stops only once a side divides down to 0.
			while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) * 4 > maxBytes) {
				sample *= 2;
			}
			// New options turn off bounds-only mode for the real decode.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			try {
				return BitmapFactory.decodeFile(filePath, opts);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		public static void saveBitmap(String dir, String fileName, Bitmap bitmap,
				Bitmap.CompressFormat format) {
			// A null bitmap, such as one from a failed base64 decode in PicDownloadTask, writes
			// nothing.
			if (bitmap == null) {
				return;
			}
			try {
				// Creates the directory if it is missing; an existing file with the same name is
				// overwritten.
				new File(dir).mkdirs();
				FileOutputStream out = new FileOutputStream(new File(dir, fileName));
				try {
					// PNG is lossless, so the quality value has no effect for that format.
					bitmap.compress(format, 100, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				// Failures are logged with the file name and are not rethrown.
				Logger.e("ImageCache", "save " + fileName, e);
			}
		}

		/* 比较图片版本；版本变了就删除缓存文件，以便重新下载。返回版本表 */
		public static HashMap build(Context context, int type, String id, long imgVersion,
				HashMap versions) {
			// The key joins type and id with an underscore, e.g. type 2 and id "15" give "2_15",
			// which also names the cache file "2_15.ekd".
			String key = type + "_" + id;
			Object old = versions.get(key);
			// A stored value must be a Long. With 6 stored and imgVersion 7 the file is deleted;
			// with no entry stored yet, nothing is deleted.
			if (old != null && ((Long) old).longValue() != imgVersion) {
				new File(CommonUtils.getCachePath(context, 0, null) + key + ".ekd").delete();
			}
			// The map passed in is updated in place, and the same object is returned.
			versions.put(key, Long.valueOf(imgVersion));
			return versions;
		}
	}

	/**
	 * 下载运单照片，存入照片缓存目录并显示
	 */
	public static final class PicLoader {

		private final Context hostContext;
		private final EKDApp app;
		private final Handler handler;

		public PicLoader(Context hostContext, EKDApp app, Handler handler) {
			this.hostContext = hostContext;
			this.app = app;
			this.handler = handler;
		}

		public void load(ImageView view, PicInfo pic, String key, int position) {
			// Request body: bound device id, user id, picture name and the size key.
			JSONObject json = new JSONObject();
			try {
				json.put("deviceid", app.getBindDeviceId());
				json.put("userid", app.getUserId());
				json.put("picname", pic.getPicName());
				json.put("size", key);
				HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.PictureDownload));
				post.setEntity(new StringEntity(json.toString(), "UTF-8"));
				// The photo is saved in the cache path chosen with 1 and the handler, as size key,
				// underscore, picture name: key "small" with picture "a.jpg" gives "small_a.jpg".
				new PicDownloadTask(hostContext, handler, view,
						CommonUtils.getCachePath(hostContext, 1, handler), key + "_" + pic.getPicName())
						.execute(new HttpRequest(post));
			} catch (Exception e) {
				// Exceptions while building the request are logged with the picture name, and no
				// task is started.
				Logger.e("PicLoader", pic.getPicName(), e);
			}
		}
	}
}
