/*
 * Checks whether an active network is connected, and builds the intent that opens the system
 * wireless settings.
 */
package com.cyvonia.ekd.android.phone.customer.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 检查网络连接
 */
public class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or no active network counts as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/* 打开系统网络设置的Intent */
	public static Intent getSettingsIntent() {
		// Static, so callers such as dialog listeners need no context to build it.
		return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	}
}
