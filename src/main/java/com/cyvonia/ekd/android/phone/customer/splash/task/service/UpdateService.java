/*
 * Background service that downloads the update APK to external storage, or to the app's files
 * directory when no external storage is mounted. onStartCommand reads the URL and a silent flag
 * from the intent and sets up a progress notification unless silent. It then starts a
 * DownloadRunnable thread that calls downloadFile. The result goes to UpdateHandler, which works
 * on this service's package-visible fields and stops the service. Flags on the application object
 * keep a notified download and a silent download from running at the same time.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private EKDApp app;	
	
	File downloadDir = null;
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	
	private Intent launchIntent = null;
	PendingIntent contentIntent = null;
	
    String apkUrl;
    boolean noNotice;
    
    
	/**
	 * Created during service construction on the main thread, so the worker thread's result
	 * messages are handled there.
	 */
	Handler handler = new UpdateHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app = (EKDApp) getApplication();

		apkUrl = intent.getStringExtra("apkurl");
		// nonotice set to true selects silent mode, with no notification; the download is tracked
		// only through the app's flags.
		noNotice = intent.getBooleanExtra("nonotice", false);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){  
			downloadDir = new File(Environment.getExternalStorageDirectory(), "/cyvonia/");  
		}else{  
			downloadDir = getFilesDir(); 
		} 
		apkFile = new File(downloadDir.getPath(), "ekd.apk");

		if (!noNotice) {
			app.setDownloadRun(true);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification();
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0x04000000 /* FLAG_IMMUTABLE */);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = contentIntent;
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_lyaout);
			notification.contentView = contentView;
			notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, 0, false);
			notification.contentView.setTextViewText(R.id.update_notification_progresstext, "0%");
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = "e快递更新开始下载";
			notificationManager.notify(0, notification);
			
			// A notified download starts no thread of its own while a silent one is running,
			// though its notification is still shown.
			if(!app.isSilentDownloadRun()){
				new Thread(new DownloadRunnable(this)).start();
			}
		} else {
			if (apkFile != null) {
				app.setSilentDownloadRun(true);
				app.setApkDownloadPath(apkFile.toString());
				app.setApkDownloaded(false);
				// In the same way, a silent download is skipped while a notified one runs.
				// UpdateHandler clears both flags when a download ends.
				if(!app.isDownloadRun()){
					new Thread(new DownloadRunnable(this)).start();
				}
			}
		}
		// Not sticky, so a killed service is not restarted and given a null intent.
		return START_NOT_STICKY;
	}

	/**
	 * Streams url into file, overwriting it, and returns the number of bytes written. A 404
	 * response or any I/O failure throws. The finally block closes the connection and both streams
	 * in either case.
	 */
	public final long downloadFile(String url, File file) throws Exception {
		long downloadSize = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL fileUrl = new URL(url);
			conn = (HttpURLConnection) fileUrl.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			int fileSize = conn.getContentLength();		
			if (conn.getResponseCode() == 404){
				throw new Exception("fail!");					
			}
			is = conn.getInputStream();
			fos = new FileOutputStream(file, false);
			byte buf[] = new byte[4096];
			int lastProgress = 0;
			while (true) {
				int numread = is.read(buf); 
				if (numread <= 0) {
					break;
				} else {
					fos.write(buf, 0, numread);
					downloadSize += numread;
					int progress = (int) (downloadSize * 100 / fileSize);
					// Notification updates are throttled. The first chunk always updates. After
					// that, an update runs only when progress exceeds lastProgress plus 6, and
					// lastProgress steps by 6 each time: it goes from 0 to 6, and the next update
					// comes above 12 percent.
					if (lastProgress ==0 || progress-6 > lastProgress) {
						lastProgress += 6;
						// The notification objects exist only outside silent mode, so this check
						// is required.
						if(!noNotice){
							contentIntent = PendingIntent.getActivity(UpdateService.this, 0,	new Intent(), 0x04000000 /* FLAG_IMMUTABLE */);
							notification.contentIntent = contentIntent;
							notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, (int)(downloadSize * 100 / fileSize), false);
							notification.contentView.setTextViewText(R.id.update_notification_progresstext,	(int)(downloadSize * 100 / fileSize) + "%");
							notification.tickerText = "e快递更新正在下载";
							notificationManager.notify(0, notification);
						}
					}
				}
			}
		} finally {
			if (conn != null)
				conn.disconnect();
			if (is != null)
				is.close();
			if (fos != null)
				fos.close();
		}

		return downloadSize;
	}

}
