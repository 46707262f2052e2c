/*
 * Starts the update service with an APK URL unless the application reports a download already
 * running, in which case it only shows a short toast.
 */
package com.cyvonia.ekd.android.phone.customer.update;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.splash.task.service.UpdateService;

/**
 * 下载并安装新版本
 */
public final class AppUpdater {

	private final Context context;

	public AppUpdater(Context context) {
		this.context = context;
	}

	public void startUpdate(String apkUrl) {
		// The application object must be EKDApp, or this cast throws.
		if (((EKDApp) context.getApplicationContext()).isDownloadRun()) {
			Toast.makeText(context, "正在下载更新...", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, UpdateService.class);
			// The URL is passed under the "apkurl" extra key.
			intent.putExtra("apkurl", apkUrl);
			context.startService(intent);
		}
	}
}
