/*
 * Receives the download result on the service's handler and finishes the update. Either result
 * first clears both download-running flags so that a later request can start a new download. On
 * success it either opens the installer or, in silent mode, marks the APK as downloaded. On
 * failure it shows an error in the notification unless silent. Every path ends by stopping the
 * service.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;

import java.io.IOException;

final class UpdateHandler extends Handler {
	final UpdateService service;


	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		((EKDApp) service.getApplication()).setDownloadRun(false);
		((EKDApp) service.getApplication()).setSilentDownloadRun(false);
		switch (msg.what) {
		case 0:
			Uri path = Uri.parse("file://" + service.apkFile.toString());
			// The file is made world-readable so that the package installer opened below can read
			// it, even when it sits in the app's private files directory.
			String cmd = "chmod 644 " + service.apkFile.getPath();
			try {
	            Runtime.getRuntime().exec(cmd).waitFor();
            } catch (IOException e) {
	            e.printStackTrace();
            } catch (InterruptedException e) {
	            e.printStackTrace();
            }
			// In silent mode no notification exists, so only the downloaded flag is set and
			// installation is left for later.
			if (!service.noNotice) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(path, "application/vnd.android.package-archive");
				service.contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, 0x04000000 /* FLAG_IMMUTABLE */);
				service.notification.defaults |= Notification.DEFAULT_VIBRATE;
				// setLatestEventInfo不存在于API 23以上；完成信息由下面的contentView显示
				service.notification.contentIntent = service.contentIntent;
				service.notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
				service.notification.contentView.setTextViewText(R.id.update_notification_progresstext, "更新下载完成！");
				service.notification.tickerText = "e快递更新下载完成";
				// The completion notification is posted and then removed at once, and the
				// installer is started directly rather than waiting for a tap.
				service.notificationManager.notify(0, service.notification);
				service.notificationManager.cancel(0);
				
				if (service.apkFile.exists()) {
					Intent app_intent = new Intent(Intent.ACTION_VIEW);
					app_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					app_intent.setDataAndType(Uri.parse("file://" + service.apkFile.toString()), "application/vnd.android.package-archive");
					service.getApplicationContext().startActivity(app_intent);
				}
			} else {
				((EKDApp) service.getApplication()).setApkDownloaded(true);
			}
			service.stopSelf();
			break;
		// After a failure, execution falls through into default, which stops the service.
		case 1:
			if (!service.noNotice) {
				service.contentIntent = PendingIntent.getActivity(service, 0, new Intent(), 0x04000000 /* FLAG_IMMUTABLE */);
				service.notification.contentIntent = service.contentIntent;
				service.notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
				service.notification.contentView.setTextViewText(R.id.update_notification_progresstext, "网络异常，下载失败！");
				service.notificationManager.notify(0, service.notification);
			}
			((EKDApp) service.getApplication()).setApkDownloaded(false);
		default:
			service.stopSelf();
			break;
		}
	}
}
