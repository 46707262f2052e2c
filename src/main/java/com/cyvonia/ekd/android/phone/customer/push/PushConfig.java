/*
 * Static helper that reads one string meta-data value of this app's manifest entry by key.
 */
package com.cyvonia.ekd.android.phone.customer.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送配置：读取AndroidManifest中的meta-data
 */
public final class PushConfig {

	private PushConfig() {
	}

	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when there is no meta-data bundle or no such key, and on any exception,
			// e.g. the package not being found.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
}
