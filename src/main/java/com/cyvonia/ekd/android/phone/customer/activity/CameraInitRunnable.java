/*
 * Runnable that restarts the capture screen's camera preview when run, logging under the onResume
 * tag first.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

/**
 * 初始化相机
 */
final class CameraInitRunnable implements Runnable {

	final CapturePortraitActivity activity;
	
	CameraInitRunnable(CapturePortraitActivity capturePortraitActivity) {
		this.activity = capturePortraitActivity;
	}
	
	@Override
	public void run() {
		Logger.log("onResume", "InitCameraRunable....");
		activity.restartPreview();
	}
}
