/*
 * Shows a screen for entering the user's name. It lays out its views from screen metrics held by
 * the application object and wires the back arrow, the back key and the save button. onCreate
 * reads the device id, user id and phone from the application. When the intent flag
 * isFromBindActivity is true, it replaces the user id and phone with intent extras and changes the
 * title and tip text. createRequestEntity and requestAddressList build a JSON POST body and hand
 * it to GetAddressListTask, and onDestroy dismisses any dialogs this screen still shows.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.more.account.GetAddressListTask;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户姓名
 * 
 */
public class ModifyNameActivity extends BaseActivity {
	
	
	/**
	 * 设置界面顶层布局
	 */
	private RelativeLayout includeLayout = null;
	

	/**
	 * 标题栏布局对象
	 */
	private RelativeLayout titleLayout = null;
	
	//名称布局
	private RelativeLayout userNameLayout = null;
	
	/**
	 * 标题
	 */
	private TextView titleText = null;
	
	/**
	 * 开启进度动画
	 */
	private Animation rotateAnimation = null;
	
	/**
	 * 进度指示
	 */
	ImageView progressView = null;
	
	/**
	 * 保存按钮
	 */
	Button saveButton = null;
	
	/**
	 * 标题栏选项返回
	 */
	private ImageView titleBackView = null;
	
	/**
	 * 应用全局类
	 */
	EKDApp app;
	
	private SplashTask loadingTask;
	
	/**
	 * 服务器访问路径
	 */
	ServerConfig urlHelper = null;
	
	boolean fromBindActivity = false;
	
	/**
	 * 顶部间隔线布局
	 */
	private LinearLayout topMarginLayout = null;
	
	private LinearLayout contentLayout = null;
	
	/**
	 * 提示文字
	 */
	private TextView tipText = null;
	
	/**
	 * 程序主窗口
	 */
	Context context;
	
	/**
	 * 对话框构建器
	 */
	public AlertDialog.Builder dialogBuilder = null;

	/**
	 * 网络异常通知对话框
	 */
	public Dialog networkDialog;
	
	

	/**
	 * 页面内事件主线程
	 */
	Handler handler;
	
	/**
	 * 屏幕信息工具类
	 */
	private ScreenMetrics screenInfo = null;
	
	/**
	 * 设备信息
	 */
	String deviceId = null;
	
	/**
	 * 用户手机号码信息
	 */
	String phoneNumber = null;
	
	/**
	 * 用户Id
	 */
	String userId = null;
	
	/**
	 * 名称
	 */
	TextView nameInput;
	
	/**
	 * Uses the context field, so it can only run after onCreate has set it.
	 */
	void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 创建POST请求，预先将请求参数转化成实体对象
	 * 
	 * @return POST参数对象
	 */
	final StringEntity createRequestEntity() {
		// The body carries deviceid and userid read from the application at call time, not the
		// userId field, so intent overrides made in onCreate do not reach it. For ids D1 and U1 it
		// holds {"deviceid":"D1","userid":"U1"}.
		JSONObject requestParams = new JSONObject();
		StringEntity stringEntity = null;
		try {
			requestParams.put("deviceid", app.getBindDeviceId());
			requestParams.put("userid", app.getUserId());
			stringEntity = new StringEntity(requestParams.toString(), "utf-8");
			Logger.log("GetAddressList", "JSONObject : " + requestParams.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// On a JSON or encoding error the stack trace is printed and null is returned instead of
		// throwing.
		return stringEntity;
	}
	
	/**
	 * 显示没有网络连接的对话框
	 */
	void showNetworkDialog() {
		// The builder is shared with anything else using dialogBuilder, so its settings carry over
		// between calls. The shown dialog is kept in networkDialog so that onDestroy can dismiss
		// it.
		dialogBuilder.setCancelable(true);
		networkDialog = dialogBuilder.setTitle("没有检测到网络连接")
				.setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system wireless settings screen on top of this activity.
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
	
	/**
	 * 向服务器请求地址列表
	 */
	void requestAddressList() {
		// The URL comes from ServerConfig for the AddressList endpoint and is built a second time
		// only for the log line. The task runs asynchronously and receives the application, not
		// this activity.
		StringEntity entity = createRequestEntity();
		HttpPost post = new HttpPost(urlHelper.buildUrl(ApiEndpoint.AddressList));
		Logger.log("GetAddressList", "url : " + urlHelper.buildUrl(ApiEndpoint.AddressList));
		post.setEntity(entity);
		HttpRequest request = new HttpRequest(post);
		new GetAddressListTask(app).execute(new HttpRequest[]{request});
	}
	
	/**
	 * 提交修改的姓名
	 */
	class ModifyNameSubmitListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String name = getName();
		}
	}
	
	/**
	 * Trims surrounding whitespace, so "  Li  " gives "Li" and a blank field gives "".
	 */
	public final String getName() {
		String name = nameInput.getText().toString();
		return name.trim();
	}
	
	/**
	 * 关闭页面操作监听类
	 */
	class CloseClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
			// Must come right after finish so the slide-right pair replaces the default exit
			// animation.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key, with repeat count 0, is consumed. Holding
		// the key produces repeats that go to super, so the close runs once per press.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * 页面内消息处理
	 */
	private class ModifyNameHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			// Messages whose obj is not a String are ignored.
			if (msg.obj instanceof String) {
				showToast((String) msg.obj);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		// The application must be read first, because the screen metrics, ids and phone all come
		// from it.
		this.app = (EKDApp) getApplication();
		this.screenInfo = app.getScreenInfo();
		this.urlHelper = EKDApp.getSession();
		this.deviceId = app.getBindDeviceId();
		this.userId = app.getUserId();
		this.phoneNumber = app.getBindMainUserPhone();
		context = this;
		// The context and dialog builder are set before any toast or dialog can be shown.
		dialogBuilder = new AlertDialog.Builder(this);
		handler = new com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameHandler(this, (byte) 0);
		// When launched from the bind screen, the extras userid and phoneno replace the
		// application values. A missing extra yields null.
		fromBindActivity = getIntent().getBooleanExtra("isFromBindActivity", false);
		if(fromBindActivity){
			userId = getIntent().getStringExtra("userid");
			phoneNumber = getIntent().getStringExtra("phoneno");
		}
		includeLayout = (RelativeLayout) this.findViewById(R.id.include_layout);
		titleLayout = (RelativeLayout) this.findViewById(R.id.title);
		titleBackView = (ImageView) this.findViewById(R.id.title_back);
		saveButton = (Button) this.findViewById(R.id.btn_save);
		titleText = (TextView) this.findViewById(R.id.title_text);
		userNameLayout = (RelativeLayout) this.findViewById(R.id.user_name_layout);
		topMarginLayout = (LinearLayout) findViewById(R.id.top_margin_layout);
		contentLayout = (LinearLayout) this.findViewById(R.id.layout3);
		progressView = (ImageView) this.findViewById(R.id.progress);
		tipText = (TextView) this.findViewById(R.id.tv_tip);
		nameInput = (EditText) this.findViewById(R.id.edt_username);
		
		// With midInset 100 and gapUnit 100, this gives 60 px side padding, a 30 px content strip,
		// a 100 px title bar and a 90 px tip.
		includeLayout.setPadding((int)(0.6f * screenInfo.midInset),0,
				(int)(0.6f * screenInfo.midInset), 0);
		topMarginLayout.getLayoutParams().height = screenInfo.midInset;
		contentLayout.getLayoutParams().height = (int)(0.3f * screenInfo.gapUnit);
		titleLayout.getLayoutParams().height = screenInfo.gapUnit;
		tipText.setPadding((int) (0.6f * screenInfo.midInset), 0, (int) (0.6f * screenInfo.midInset), 0);
		tipText.getLayoutParams().height = (int)(0.9f * screenInfo.gapUnit);
		
		contentLayout.setVisibility(View.GONE);
		titleBackView.setVisibility(View.VISIBLE);
		titleBackView.getLayoutParams().height = screenInfo.gapUnitSmall;
		titleBackView.getLayoutParams().width = screenInfo.gapUnitLarge;
		titleBackView.setOnClickListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.CloseClickListener(this, (byte) 0));
		
		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate_progress);
		// A linear interpolator makes the rotation run at a constant speed instead of easing in
		// and out.
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		
		titleText.setVisibility(View.VISIBLE);
		
		saveButton.setOnClickListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameSubmitListener(this, (byte) 0));
		
		saveButton.setEnabled(true);
		
		// Only the bind flow relabels the title and tip; otherwise the layout's own text stays.
		if(fromBindActivity){
			titleText.setText("添加名称");
			tipText.setText("添加姓名完成手机验证，填写真实姓名可以让快递员更方便与你联系。");
		}
	}
	
	@Override
	protected void onDestroy() {
		if (networkDialog != null) {
			networkDialog.dismiss();
		}
		// Dismissed only when both the task and its errorDialog exist.
		if(loadingTask != null && loadingTask.errorDialog != null){
			loadingTask.errorDialog.dismiss();
		}
		super.onDestroy();
	}
}
