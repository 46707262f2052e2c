/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it starts a
 * CrashUploadThread, gathers the app version and the static fields of Build into a map, and writes
 * those pairs plus the stack trace to a timestamped file on external storage. It then kills the
 * process. init must run with a Context before any crash, because it stores that context for
 * package lookups and remembers the previous default handler. The single instance is created
 * eagerly and reached through getInstance.
 */
package com.cyvonia.ekd.android.phone.customer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements UncaughtExceptionHandler{	
	
	private static CrashHandler crashHandler = new CrashHandler();
	Context context;
	/**
	 * Handler that was the default before init replaced it; it is called only when handleException
	 * declines, so crashes are still chained to it in that case.
	 */
	private UncaughtExceptionHandler defaultHandler;
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	public static CrashHandler getInstance(){
		return crashHandler;
	}
	private CrashHandler(){}
	public final void init(Context context){
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		// handleException returns false only for a null throwable, and only then is the crash
		// passed to the previous handler; if no previous handler exists, the else branch still
		// kills the process.
		if (!handleException(throwable) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				// The started upload thread gets up to three seconds to run before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Logger.e("CrashHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}

	}
	private boolean handleException(Throwable throwable) {
		if(throwable == null)
			return false;
		// The upload thread is started before the device info is gathered and the log file is
		// written, so it runs alongside those steps.
		new CrashUploadThread(this).start();
		collectDeviceInfo(context);
		writeCrashLog(throwable);
		return true;
	}
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			Logger.e("CrashHandler",
					"an error occured when collect package info", e);
		}
		// Build's fields are static, so get(null) reads them without an instance; a field whose
		// value is null makes toString throw, which the catch below logs before moving to the next
		// field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null)
						.toString());
				Logger.log("CrashHandler",
						field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Logger.e("CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}
	/**
	 * Writes key=value lines from deviceInfo, then the stack traces, to a file named like
	 * "crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log". It returns that name even when storage isn't
	 * mounted and nothing is written, and returns null only when an exception occurs while
	 * writing.
	 */
	private String writeCrashLog(Throwable throwable) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		throwable.printStackTrace(pw);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			String path = "crash-" + time + "-" + timestamp + ".log";
			fileName = path;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String targetDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/cyvonia/ekd_crash/";
				File dir = new File(targetDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(targetDir + path);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Logger.e("CrashHandler",
					"an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}
}
