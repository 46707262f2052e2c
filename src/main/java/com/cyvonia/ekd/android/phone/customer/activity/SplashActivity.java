/*
 * Shows the splash layout, restores the bound device id after a logout, then after a one-second
 * delay hands control to SplashHomeUrlRunnable. checkNetworkAndStart starts SplashInitTask only
 * when the app's network checker reports a connection; otherwise it shows a cancelable dialog
 * whose positive button, negative button and cancel action go to SplashSettingsListener,
 * ExitListener and SplashCancelListener.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.splash.task.ExitListener;
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashInitTask;

/**
 * 启动页：处理新的服务器地址，检查网络，然后开始初始化
 */
public class SplashActivity extends Activity {

	EKDApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		app = (EKDApp) getApplication();
		/* 注销后设置已清空，恢复绑定的设备号 */
		if ("logout".equals(getIntent().getAction())) {
			app.setBindDeviceId(getIntent().getStringExtra("device_id"));
		}
		new Handler().postDelayed(new SplashHomeUrlRunnable(this), 1000);
	}

	void checkNetworkAndStart() {
		if (app.networkChecker.isConnected()) {
			new SplashInitTask(this, app, 0, 0, null).start();
		} else {
			new AlertDialog.Builder(this).setCancelable(true)
					.setTitle("\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5")
					.setMessage("\u662f\u5426\u5bf9\u7f51\u7edc\u8fdb\u884c\u8bbe\u7f6e\uff1f")
					.setPositiveButton("\u8bbe\u7f6e", new SplashSettingsListener(this))
					.setNegativeButton("\u9000\u51fa", new ExitListener(this))
					.setOnCancelListener(new SplashCancelListener(this, (byte) 0))
					.show();
		}
	}
}
