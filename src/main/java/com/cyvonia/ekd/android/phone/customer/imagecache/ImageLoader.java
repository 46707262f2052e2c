/*
 * Process-wide singleton that puts list images into ImageViews. It uses an LRU memory cache when
 * it can and otherwise starts one ImageLoadTask per view. A static weak map from view to its
 * running task keeps only the newest request per view: a cache hit or a new task cancels the
 * previous one. setPaused, reset and setLoadRange write state for tasks that hold this loader as
 * owner: ready and forceLoad are under loadLock, and the visible range has no lock. Resuming or
 * resetting wakes threads waiting on loadLock.
 */
package com.cyvonia.ekd.android.phone.customer.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.lifecycle.ILifecycleAware;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表图片加载：内存缓存、滚动时暂停、只加载可见范围
 */
public final class ImageLoader implements ILifecycleAware {

	private static ImageLoader instance = null;
	// 每个ImageView正在进行的加载任务
	private static final Map<ImageView, BaseTask> tasks = new WeakHashMap<ImageView, BaseTask>();

	final Context context;
	/**
	 * Replaced on each attach. The context field keeps the application context, which outlives
	 * activities.
	 */
	Context hostContext;
	final EKDApp app;
	/**
	 * False while paused; only setPaused and reset change it, under loadLock.
	 */
	boolean ready = true;
	final Object loadLock = new Object();
	/**
	 * Cleared on pause and set again by reset.
	 */
	boolean forceLoad = true;
	/**
	 * The list range set by setLoadRange; written without the lock.
	 */
	int minPosition = 0;
	int maxPosition = 0;
	final LruCache<String, Bitmap> memoryCache;

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		this.hostContext = context;
		this.app = (EKDApp) this.context;
		// Cache limit in bytes: one eighth of the max heap, e.g. a 64 MB heap gives 8 MB. sizeOf
		// counts rowBytes × height, so a 100-row bitmap with 400 bytes per row counts as 40,000.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. Only the first caller's
	 * context is used; later contexts are ignored here and need attach.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/* 设置当前界面 */
	@Override
	public void attach(Context context) {
		this.hostContext = context;
	}

	/* 暂停/恢复加载 */
	@Override
	public void setPaused(boolean paused) {
		// Pausing only flips the flags, and resuming also wakes waiters through notifyAll.
		synchronized (loadLock) {
			ready = !paused;
			if (paused) {
				forceLoad = false;
			} else {
				loadLock.notifyAll();
			}
		}
	}

	/* 可见的列表位置 */
	public void setLoadRange(int first, int last) {
		minPosition = first;
		maxPosition = last;
	}

	/* 不论位置全部加载一次 */
	public void reset() {
		synchronized (loadLock) {
			ready = true;
			forceLoad = true;
			loadLock.notifyAll();
		}
	}

	/* 公司标志(1)、快递员头像(2)、地图标签(3,4) */
	public void loadImage(int type, String companyId, String courierId, ImageView view,
			int position, Handler handler, boolean allowNetwork) {
		// The key is type plus "_" plus the courier id for type 2, else the company id, e.g. type
		// 2 with courier "17" gives "2_17" and type 1 with company "9" gives "1_9".
		String key = buildMemoryKey(type + "_" + (type == 2 ? courierId : companyId));
		if (!showCached(key, view)) {
			// The type is boxed and passed first, followed by both ids, as the task parameters.
			start(new ImageLoadTask(this, view, key, position, handler, allowNetwork), view,
					Integer.valueOf(type), companyId, courierId);
		}
	}

	/* 运单照片；sizeKey为"small"或"original" */
	public void loadImage(PicInfo pic, ImageView view, String sizeKey, int position, Handler handler) {
		// The cache key is sizeKey + "_" + picture name, e.g. "small_a.jpg". The task is given
		// sizeKey alone, and network loading is always allowed.
		if (!showCached(sizeKey + "_" + pic.getPicName(), view)) {
			start(new ImageLoadTask(this, view, sizeKey, position, handler, true), view, pic);
		}
	}

	private boolean showCached(String key, ImageView view) {
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			return false;
		}
		synchronized (tasks) {
			// Cancels a pending load for this view so it cannot later overwrite the cached bitmap
			// just shown.
			BaseTask old = tasks.remove(view);
			if (old != null) {
				old.cancel();
			}
		}
		displayBitmap(this, view, bitmap);
		return true;
	}

	private static void start(BaseTask task, ImageView view, Object... params) {
		synchronized (tasks) {
			// put returns the task previously bound to this view, which is cancelled so a recycled
			// list row only shows its latest request.
			BaseTask old = tasks.put(view, task);
			if (old != null) {
				old.cancel();
			}
		}
		// Runs outside the lock so the map is not held while the task starts.
		task.execute(params);
	}

	/**
	 * Returns the key unchanged.
	 */
	static String buildMemoryKey(String key) {
		return key;
	}

	/**
	 * A null view returns null without reaching the map.
	 */
	static BaseTask getLoadTask(ImageView view) {
		if (view == null) {
			return null;
		}
		synchronized (tasks) {
			return tasks.get(view);
		}
	}

	static void displayBitmap(ImageLoader owner, ImageView view, Bitmap bitmap) {
		// Shows the bitmap at once; nothing else is changed on the view.
		view.setImageBitmap(bitmap);
	}
}
