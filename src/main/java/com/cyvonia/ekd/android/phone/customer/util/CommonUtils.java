/*
 * Stateless helpers shared across the app: image-cache lookup, reading and writing small text
 * files, reading the server's JSON status fields, a spinning progress view, keyboard hiding,
 * coordinate and bitmap checks, network-type probes and input-format checks. getCachePath yields
 * directories ending in a slash, which is the form loadImage expects for cacheDir, and
 * showProgress and hideView act as a start/stop pair on one view.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common utility methods.
 */
public final class CommonUtils {

	public static final RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
			"yyyy年M月d日");
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"M月d日");
	public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
			"H:mm");

	/**
	 * 加载缓存中的图片
	 * 
	 * @param cacheDir
	 *            缓存目录
	 * @param fileName
	 *            文件名
	 * @return 图片，加载失败时为null
	 */
	public static Bitmap loadImage(String cacheDir, String fileName) {
		Bitmap bitmap = null;
		// cacheDir is joined with no separator, so it must end in '/', as getCachePath's results
		// do; for fileName a.jpg the first try is cacheDir + original_a.jpg.
		String filePath = cacheDir + "original_" + fileName;//去缓存中加载压缩后的高清图片。
		File file = new File(filePath);
		if (file.exists()) {
			bitmap = AvatarUrlBuilder.loadBitmap(filePath, 1000000);
		}
		//找不到高清图时加载小图
		if (bitmap == null) {
			// Runs both when the original file is absent and when it exists but decoding returned
			// null; if the small_ file also fails, null is returned.
			bitmap = AvatarUrlBuilder
					.loadBitmap(cacheDir + "small_" + fileName, 1000000);
		}
		return bitmap;
	}

	/**
	 * 获取缓存图片路径
	 * 
	 * @param context
	 *            上下文Context
	 * @param saveType
	 *            保存方式 0内部存储；1外部存储（SD卡）
	 * @param handler
	 *            未检测到SD卡时接收提示消息，可为null
	 * @return 缓存路径，无法获取时为空字符串
	 */
	public static String getCachePath(Context context, int saveType,
			Handler handler) {
		String path = "";
		// Any saveType other than 0 or 1 skips both cases and returns the empty string.
		switch (saveType) {
		case 0:
			path = context.getApplicationContext().getFilesDir()
					.getAbsolutePath()
					+ "/ekd_cache/";
			break;
		case 1:
			// Only the cyvonia base folder is created here, before the mount check; the returned
			// ekd_inspection subfolder is not created by this method.
			File baseDirectory = new File(Environment
					.getExternalStorageDirectory()
					+ "/cyvonia/");
			// 判断jiuqi文件夹是否存在，若不存在则创建
			if (!baseDirectory.exists()) {
				baseDirectory.mkdir();
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 检测到SD卡，路径为/cyvonia/ekd_inspection/
				// 其缓存文件夹名为ekd_inspection
				path = Environment.getExternalStorageDirectory()
						+ "/cyvonia/ekd_inspection/";
			} else {
				// 未检测到SD卡
				if (handler != null) {
					// When storage is not mounted the method returns "" and, if a handler was
					// given, posts message 13715 with a user-facing text; callers must check for
					// the empty path.
					Message msg = new Message();
					msg.what = 13715;
					msg.obj = "未检测到SD卡，图片存储失败";
					handler.sendMessage(msg);
				}
			}
			break;
		}
		return path;
	}

	/**
	 * 读取Asset文件内容
	 * 
	 * @param filePathAndName
	 *            Asset中的文件路径
	 * @return 文件内容
	 */
	public static String readAssetText(Context context, String filePathAndName,
			String encoding) {
		String res = "";
		try {
			InputStream in = context.getResources().getAssets()
					.open(filePathAndName);
			// The whole asset is taken in one read of available() bytes; any exception, including
			// a missing asset, leaves the result as the empty string.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, encoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Returns the server's explanation field, or a fixed connection-failure text with code 1007
	 * when the field is absent.
	 */
	public static String getErrorMessage(JSONObject json) {
		try {
			return json.getString("explanation");
		} catch (JSONException e) {
			return "无法连接到服务器(错误代码1007)";
		}
	}

	public static String getErrorMessageWithCode(JSONObject json, int code) {
		try {
			return json.getString("explanation");
		} catch (JSONException e) {
			return "无法连接到服务器(错误代码" + String.valueOf(code) + ")";
		}
	}

	/**
	 * 打开“转圈动画”
	 * 
	 * @param view
	 *            动画作用于指定view
	 */
	public static void showProgress(Context context, View view) {
		view.setVisibility(View.VISIBLE);
		// The linear interpolator keeps the rotation at constant speed instead of easing in and
		// out on each cycle.
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_progress);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		view.startAnimation(operatingAnim);
	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 关闭“转圈动画”
	 * 
	 * @param view
	 *            隐藏该view
	 */
	public static void hideView(View view) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	/**
	 * Arguments are height then width. The view must already have layout params, such as from
	 * being inflated into a parent, or getLayoutParams() returns null.
	 */
	public static void setLayoutSize(View view, int height, int width) {
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
	}

	public static boolean isZero(double value) {
		return Math.abs(value - 0.0d) < 0.001;
	}

	public static boolean isUnset(double latitude, double longitude) {
		// A position counts as unset when either coordinate is within 0.001 of zero; for example
		// (0.0005, 116.4) is unset.
		return isZero(latitude)
				|| isZero(longitude)
				|| (Math.abs(latitude - Double.MIN_VALUE) < 0.001 && Math
						.abs(longitude - Double.MIN_VALUE) < 0.001);
	}

	/**
	 * 判断是否有Wifi连接
	 * 
	 * @param context
	 * @return true:已连接
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isWifiActive = false;
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectMgr != null) {
			NetworkInfo[] info = connectMgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Matches by the type name string "WIFI"; if no entry matches, or the manager
					// or list is null, the result is false.
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						isWifiActive = true;
						break;
					}
				}
			}
		}
		return isWifiActive;
	}

	/**
	 * 判断Bitmap是否无效
	 * 
	 * @param bitmap
	 * @return true:无效
	 */
	public static boolean isInvalidBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getHeight() == -1
				|| bitmap.getWidth() == -1 || bitmap.getHeight() == 0
				|| bitmap.getWidth() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param str
	 *            要判定的字串
	 * @return 是否符合要求
	 */
	public static boolean isAlphanumeric(String str) {
		// At least one ASCII letter or digit is required, so an empty string returns false; a null
		// argument throws from matcher().
		return Pattern.compile("^[a-zA-Z0-9]+$").matcher(str).matches();
	}

	/**
	 * 
	 * @param context
	 * @return true表示当前连接的是GPRS、EDGE、CDMA或1xRTT移动网络。
	 */
	public static boolean isSlowMobileNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network returns false, as do Wi-Fi and any non-mobile type; only the four
		// listed mobile subtypes return true.
		if (info == null) {
			return false;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return true;
			default:
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 读取应用内部文件内容
	 * 
	 * @param fileName
	 * @return 文件内容，读取失败时为null
	 */
	public static String readInternalFile(Context context, String fileName,
			String encoding) {
		String res = "";
		try {
			FileInputStream inputStream = context.openFileInput(fileName);
			// Unlike readAssetText, any failure here returns null rather than "", so callers must
			// null-check.
			int length = inputStream.available();
			byte[] stream = new byte[length];
			inputStream.read(stream);
			res = EncodingUtils.getString(stream, encoding);
			inputStream.close();
		} catch (Exception e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 登录密码检测函数
	 * 
	 * @param password
	 *            字串长度必须大于等于6且小于等于18
	 * @return true:符合要求 判定标准：数字0-9，大小写字母，符号!@@#$%^&*()-_/.,
	 */
	public static boolean isValidPassword(String password) {
		// Length must be 6 to 18 and every character must fall in the bracketed class; a
		// five-character input fails whatever its content.
		return Pattern.compile("^[a-zA-Z0-9!@#$%^&*()-_/.,]{6,18}$")
				.matcher(password).matches();
	}

	public static boolean isRetOk(JSONObject response) {
		boolean success = false;
		try {
			// equals(0) compares against a boxed Integer, so this is true only when the parsed
			// retcode is an Integer equal to 0; a missing key is caught and yields false.
			success = response.get("retcode").equals(0);
		} catch (JSONException e) {
		}
		return success;
	}

	public static int getRetCode(JSONObject response) {
		int retcode;
		try {
			// A missing or non-numeric retcode becomes 1005, so callers always get a number to
			// compare.
			retcode = response.getInt("retcode");

		} catch (JSONException e) {
			e.printStackTrace();
			retcode = 1005;
		}
		return retcode;
	}

	/**
	 * 替换到字符串中的空白、回车、制表、换行,为null时返回""
	 */
	public static String removeWhitespace(String str) {
		return str != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(str)
				.replaceAll("") : "";
	}

	public static void writeInternalFile(Context context, String fileName,
			String content) throws IOException {
		// Writes into the same files directory that context.openFileInput reads, so
		// readInternalFile can read it back by the same fileName.
		String filePath = context.getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ "/"
				+ fileName;
		FileOutputStream fos = new FileOutputStream(filePath);
		// getBytes() uses the platform default charset, so the encoding later passed to
		// readInternalFile must match it; an existing file is overwritten.
		fos.write(content.getBytes());
		fos.close();
	}



	public static boolean isNotEmpty(String str) {
		return !((str == null) || "".equals(str));
	}
}
