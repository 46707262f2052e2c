/*
 * Shows the about screen with the app version and a check-update item that gets
 * AboutClickListener. checkVersion makes that item unclickable, shows progress, and posts the
 * device id, OS code 0 and version code as UTF-8 JSON to the CheckVersion endpoint through
 * AboutVersionCheckTask. A hidden path lets the menu key open a dialog for editing the server
 * address once menuPressCount equals 3; the entered text stays in serverAddressEdit for the
 * dialog's positive-button listener.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于界面：版本信息、检查更新
 */
public class AboutActivity extends Activity {

	EKDApp app;
	// 屏幕尺寸信息
	private ScreenMetrics appConfig = null;
	// 服务器信息
	private ServerConfig serverConfig = null;
	// 进度指示
	ImageView progressView = null;
	// 检查更新
	View checkVersionButton = null;
	// 新版本下载地址
	String updateUrl = null;
	// 服务器地址输入框
	EditText serverAddressEdit = null;
	// 彩蛋点击次数和上次点击时间
	int menuPressCount = 0;
	long lastMenuPressTime = 0;

	/**
	 * 向服务器查询最新版本
	 */
	static void checkVersion(AboutActivity activity) {
		// Nothing in this method makes the button clickable again, so repeated taps cannot start a
		// second request from here while one runs.
		activity.checkVersionButton.setClickable(false);
		CommonUtils.showProgress(activity, activity.progressView);
		JSONObject js = new JSONObject();
		StringEntity entity = null;
		try {
			js.put("deviceid", activity.app.getBindDeviceId());
			js.put("mobileos", 0);
			js.put("cltverno", activity.app.getVersionCode());
			// If a put or the encoding throws, the trace is printed and entity stays null, yet the
			// request below is still built and executed.
			entity = new StringEntity(js.toString(), "utf-8");
			Logger.log("CheckVersion", "JSONObject : " + js.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpPost post = new HttpPost(activity.serverConfig.buildUrl(ApiEndpoint.CheckVersion));
		post.setEntity(entity);
		new AboutVersionCheckTask(activity, activity).execute(new HttpRequest[] { new HttpRequest(post) });
	}

	/**
	 * 彩蛋：输入新的服务器地址
	 */
	private void showServerDialog() {
		// A fresh EditText each time, prefilled with the current static server URL; it is kept in
		// a field rather than a local so the positive-button listener, which is given only the
		// activity, can read the edited text.
		serverAddressEdit = new EditText(this);
		serverAddressEdit.setText(ServerConfig.serverUrl);
		new AlertDialog.Builder(this).setTitle("服务器地址").setView(serverAddressEdit)
				.setPositiveButton(R.string.dialog_positive, new AboutLogoutListener(this))
				.setNegativeButton(R.string.dialog_negative, null).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event counts, so holding or releasing a key does not repeat the
		// action.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				return true;
			}
			// The menu key is consumed only when the count is exactly 3; the count is zeroed
			// before the dialog opens, so the next trigger needs it to reach 3 again. Any other
			// case falls through to the default handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && menuPressCount == 3) {
				menuPressCount = 0;
				showServerDialog();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		app = (EKDApp) getApplication();
		appConfig = app.getScreenInfo();
		serverConfig = EKDApp.getSession();

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		// Title bar height and back button size come from screen metrics rather than fixed
		// dimensions.
		titleLayout.getLayoutParams().height = appConfig.gapUnit;
		ImageView backButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		backButton.getLayoutParams().height = appConfig.gapUnitSmall;
		backButton.getLayoutParams().width = appConfig.gapUnitLarge;
		backButton.setOnClickListener(new AboutFinishListener(this));
		progressView = (ImageView) findViewById(R.id.progress);

		findViewById(R.id.about_logo).setOnClickListener(new AboutEasterEggListener(this, (byte) 0));
		((TextView) findViewById(R.id.about_version)).setText("版本 " + app.getVersionName());
		checkVersionButton = findViewById(R.id.list_item_check_version);
		checkVersionButton.setOnClickListener(new AboutClickListener(this));
	}
}
