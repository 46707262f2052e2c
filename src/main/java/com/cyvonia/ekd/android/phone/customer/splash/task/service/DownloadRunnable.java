/*
 * Runs the APK download on a worker thread and reports to the service's handler. It sends what 0
 * after a download of at least one byte and what 1 after any exception, and sends no message when
 * zero bytes arrive.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task.service;

import android.os.Message;

final class DownloadRunnable implements Runnable {

	private Message message = null;
	final UpdateService service;

	public DownloadRunnable(UpdateService service) {
		this.service = service;
		message = service.handler.obtainMessage();
	}

	@Override
	public final void run() {
		message.what = 0;
		try {
			if (!service.downloadDir.exists()) {
				service.downloadDir.mkdirs();
			}
			if (!service.apkFile.exists()) {
				service.apkFile.createNewFile();
			}
			// 下载到apkFile，返回已下载的字节数
			long size = service.downloadFile(service.apkUrl, service.apkFile);
			if (size > 0) {
				// 下载成功
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;
			service.handler.sendMessage(message);
		}
	}
}
