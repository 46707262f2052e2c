/*
 * Feedback screen. onCreate sizes the title bar and back button from the app's ScreenMetrics,
 * wires the back and submit buttons and the content text watcher, and stores the bound device ID.
 * buildFeedbackEntity turns the typed content and contact into a UTF-8 JSON request body. The back
 * key closes the screen with a slide-right animation.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈界面
 */
public class UserFeedbackActivity extends Activity
{
	
	/**
	 * 标题布局
	 */
	private RelativeLayout titleLayout;

	private LinearLayout listLayout = null;
	private RelativeLayout bodyLayout = null;
	private ImageView backButton = null;
	// 屏幕尺寸信息
	private ScreenMetrics appConfig = null;
	// 服务器信息
	ServerConfig serverConfig = null;
	// SP 存储
	private PreferenceStore preferenceStore = new PreferenceStore();

	/**
	 * Set in onCreate; buildFeedbackEntity reads the user ID from it, so that method must not run
	 * before onCreate.
	 */
	EKDApp app;

	// 提交按钮
	private TextView submitButton;
	
	/**
	 * 设备ID
	 */
	private String deviceId;

	// 反馈文本框
	EditText contentEdit = null;
	// 联系方式输入框
	EditText contactEdit = null;
	
	/**
	 * Shows 500 at start, taken from maxLength in onCreate.
	 */
	TextView countHint = null;

	// 最多500字
	private final int maxLength = 500;
	
	/**
	 * Starts equal to maxLength, but as a separate literal.
	 */
	int remainingCount = 500;

	/**
	 * Builds the body {deviceid, content}, adding contact and userid only when they are non-empty;
	 * an exception from put or encoding is printed and null is returned.
	 */
	public final StringEntity buildFeedbackEntity(String content, String contact)
	{
		JSONObject dynamicParams = new JSONObject();
		StringEntity reqEntity = null;
		try
		{
			dynamicParams.put("deviceid", deviceId);
			dynamicParams.put("content", content);
			if(contact != null && !"".equals(contact))
			{
				dynamicParams.put("contact", contact);
			}
			if (app.getUserId() != null && !"".equals(app.getUserId()))
			{
				dynamicParams.put("userid", app.getUserId());
			}
			
			// The JSON text is encoded as UTF-8, so non-ASCII feedback is kept.
			reqEntity = new StringEntity(dynamicParams.toString(), "utf-8");
			Logger.log("UserFeedback", "JSONObject : " + dynamicParams.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return reqEntity;
	}

	public final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only the first down event of a back press closes the screen and is consumed; held-key
		// repeats and other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
		{
			finish();
			// Must follow finish for the exit animation to apply.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);

		// 应用程序设置项
		app = (EKDApp) this.getApplication();
		appConfig = app.getScreenInfo();

		// 标题布局
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		// 主体布局
		bodyLayout = (RelativeLayout) findViewById(R.id.body);

		// 标题布局高度
		LayoutParams params = titleLayout.getLayoutParams();
		// The layout params are edited in place during onCreate, before the first layout pass.
		params.height = appConfig.gapUnit;

		serverConfig = app.getSession();

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		// 按钮高度
		params = backButton.getLayoutParams();
		params.height = appConfig.gapUnitSmall;
		params.width = appConfig.gapUnitLarge;
		backButton.setOnClickListener(new FeedbackBackListener(this, (byte) 0));

		// 提交按钮
		submitButton = (TextView) findViewById(R.id.title_submit);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this, (byte) 0));

		// 反馈内容输入框
		contentEdit =  (EditText) findViewById(R.id.edt_content);
		// 联系方式输入框
		contactEdit = (EditText) findViewById(R.id.edt_contact);

		countHint = (TextView) findViewById(R.id.tv_counthint);
		countHint.setText(String.valueOf(maxLength));
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		
		// 设备ID
		deviceId = app.getBindDeviceId();;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
