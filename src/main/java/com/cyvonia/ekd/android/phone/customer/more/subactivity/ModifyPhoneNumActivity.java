/*
 * Turns the shared login layout into a phone-number change screen. It hides the password,
 * confirm-password, register and logo parts, shows the phone and verification-code rows, renames
 * the title and submit button, and sizes the rows from screen metrics. Two text watchers keep the
 * buttons in step with input. The one on the phone field toggles both the submit and get-code
 * buttons. The one on the code field toggles submit based on the phone field alone. A button's
 * state is held in its clickability together with its background drawable. The back arrow and the
 * back key both leave through closeActivity, and onDestroy dismisses any open dialogs.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

/**
 * 修改用户手机号码
 * 
 */
public class ModifyPhoneNumActivity extends BaseActivity {
	
	/**
	 * 手机号码
	 */
	EditText loginPhoneEdit = null;

	/**
	 * 登录验证码
	 */
	EditText loginVerifyCodeEdit = null;
	
	/**
	 * 确认密码
	 */
	private EditText confirmPwdEdit = null;
	
	/**
	 * 注册中验证码
	 */
	EditText registerVerifyCodeEdit = null;

	/**
	 * 提交按钮
	 */
	Button loginPhoneButton = null;
	
	/**
	 * 获取验证码
	 */
	Button getVerifyCodeButton = null;

	/**
	 * 左上角logo显示
	 */
	private ImageView topLeftLogo = null;
	
	/**
	 * 设置界面顶层布局
	 */
	private RelativeLayout includeLayout = null;

	/**
	 * 标题栏布局对象
	 */
	private RelativeLayout loginTitleLayout = null;
	
	/**
	 * 用户账号填写布局
	 */
	private RelativeLayout userAccountLayout = null;
	
	// 用户密码布局
	private RelativeLayout userPasswordLayout = null;

	/**
	 * 确认密码布局
	 */
	private RelativeLayout confirmPwdLayout = null;

	/**
	 * 验证码布局View
	 */
	private RelativeLayout verifyCodeLayout = null;

	/**
	 * 获取验证码布局View
	 */
	private RelativeLayout getVerifyCodeLayout = null;

	/**
	 * 标题栏显示logo的imageView
	 */
	private ImageView titleNameImage = null;
	
	/**
	 * 标题栏文字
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
	 * 登录各模块标题
	 */
	// 用户名edittext左侧标题
	private TextView accountTip = null;

	// 密码edittext左侧标题
	private TextView passwordTip = null;

	// 确认密码edittext左侧标题
	private TextView confirmPwdTip = null;

	// 验证码edittext左侧标题
	private TextView verifyCodeTip = null;

	/**
	 * 注册入口
	 */
	private Button registerEntranceButton = null;

	/**
	 * 标题栏选项返回
	 */
	private ImageView titleBackView = null;
	
	/**
	 * 应用全局类
	 */
	EKDApp app;
	
	/**
	 * Checked in onDestroy. When it holds a task whose errorDialog is present, that dialog is
	 * dismissed.
	 */
	private SplashTask loadingTask;
	
	/**
	 * 服务器访问路径
	 */
	ServerConfig urlHelper = null;
	
	/**
	 * Read from the application's bound device id in onCreate.
	 */
	String deviceId;
	/**
	 * 顶部间隔线部分
	 */
	private LinearLayout topMarginLayout = null;
	
	/**
	 * Spacer row sized to 0.3 of gapUnit in onCreate.
	 */
	private LinearLayout layout3 = null;
	
	private LinearLayout belowPwdLayout = null;
	
	private LinearLayout belowConfirmPwdLayout = null;

	/**
	 * Spacer below the forget-password/register row. It stays visible and 0.67 of gapUnit tall
	 * while that row itself is hidden.
	 */
	private LinearLayout belowForgetRegisterLayout = null;

	/**
	 * Forget-password/register row of the login layout, hidden on this screen.
	 */
	private RelativeLayout forgetPwdRegisterLayout = null;
	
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
	 * 获取验证码中按钮字面显示
	 */
	private final String countdownSuffix = "秒后可获取";
	
	/**
	 * 获取验证码按钮初始显示
	 */
	String requestedPhone = "";
	
	/**
	 * 获取验证码按钮是否生效
	 */
	boolean verifyCodeEnabled = true;
	
	/**
	 * 60秒计数程序
	 */
	int countdownSeconds = 60;

	/**
	 * Changes only the label; clickability and background are set separately by
	 * setGetVerifyCodeEnabled.
	 */
	void setVerifyCodeButtonText(String text) {
		getVerifyCodeButton.setText(text);
	}

	void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shared by the back arrow and the back key, so both leave with the same slide-right
	 * animation. overridePendingTransition must follow finish.
	 */
	final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 显示没有网络连接的对话框
	 */
	void showNetworkDialog() {
		// The same builder is reused on each call. The shown dialog is stored so onDestroy can
		// dismiss it.
		dialogBuilder.setCancelable(true);
		networkDialog = dialogBuilder.setTitle("没有检测到网络连接")
				.setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
	 * Trimmed, so a field holding only spaces reads as "". Both watchers and the submit listener
	 * test against that.
	 */
	public final String getPhoneNumber() {
		String phoneNumber = loginPhoneEdit.getText().toString();
		return phoneNumber.trim();
	}

	/**
	 * The flag lives in clickability, not in the enabled state, and the drawable is swapped to
	 * match. addregardgetverify_btn_n is the same background used for the get-code button when
	 * that button is off.
	 */
	public final void setSubmitEnabled(boolean enabled) {
		loginPhoneButton.setClickable(enabled);
		if (enabled)
			loginPhoneButton
					.setBackgroundResource(R.drawable.btn_green_x);
		else {
			loginPhoneButton
					.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	/**
	 * Returns the trimmed text of the registration code field, which onCreate caps at 6
	 * characters.
	 */
	public final String getVerifyCode() {
		String verifyCode = registerVerifyCodeEdit.getText().toString();
		return verifyCode.trim();
	}

	/**
	 * Mirrors setSubmitEnabled for the get-code button, using the btn_get_verifycode_x background
	 * when on.
	 */
	public final void setGetVerifyCodeEnabled(boolean enabled) {
		getVerifyCodeButton.setClickable(enabled);
		if (enabled)
			getVerifyCodeButton
					.setBackgroundResource(R.drawable.btn_get_verifycode_x);
		else {
			getVerifyCodeButton
					.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	/**
	 * 返回当前获取验证码按钮状态
	 * 
	 * @return 获取验证码按钮状态
	 */
	public final boolean isGetVerifyCodeEnabled() {
		// Reads clickability back. Because setOnClickListener in onCreate makes a view clickable,
		// this returns true before any text has been typed.
		return getVerifyCodeButton.isClickable();
	}

	/**
	 * 关闭页面操作监听类
	 */
	class PhoneNumCloseListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			closeActivity();
		}

	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key closes the screen. Held-key repeats and other
		// keys go to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			closeActivity();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	private class ModifyPhoneNumWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Fires on edits to the code field but decides only from the phone field. For example,
			// with phone "138" typing a code keeps submit on, and with an empty phone it turns
			// submit off.
			if (!getPhoneNumber().equals("")) {
				setSubmitEnabled(true);
			} else {
				setSubmitEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	private class PhoneNumSubmitListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignores the click when the trimmed phone field is empty.
			if (getPhoneNumber().equals(""))
				return;
		}

	}
	
	/**
	 * 页面内消息处理
	 */
	private class PhoneNumHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			// Messages whose obj is not a String are ignored.
			if (msg.obj instanceof String) {
				showToast((String) msg.obj);
			}
		}
	}
	
	private class PhoneNumTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// Typing the first phone digit turns both buttons on. Deleting the last character, or
			// leaving only spaces, turns both off.
			if (!getPhoneNumber().equals("")) {
				setSubmitEnabled(true);
				setGetVerifyCodeEnabled(true);
			} else {
				setSubmitEnabled(false);
				setGetVerifyCodeEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	/**
	 * 获取验证码按钮监听类
	 */
	class VerifyCodeClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login layout is reused, so every findViewById below must run after this call.
		setContentView(R.layout.activity_login);
		app = (EKDApp) getApplication();
		screenInfo = app.getScreenInfo();
		urlHelper = EKDApp.getSession();
		deviceId = app.getBindDeviceId();
		context = this;
		dialogBuilder = new AlertDialog.Builder(this);
		// Set up before any view wiring, so messages posted later can reach showToast.
		handler = new com.cyvonia.ekd.android.phone.customer.more.subactivity.PhoneNumHandler(this, (byte) 0);
		
		includeLayout = (RelativeLayout) this.findViewById(R.id.include_layout);
		loginTitleLayout = (RelativeLayout) this.findViewById(R.id.login_title);
		topLeftLogo = (ImageView) this.findViewById(R.id.login_top_left_logo);
		titleNameImage = (ImageView) this.findViewById(R.id.login_title_name);
		titleText = (TextView) this.findViewById(R.id.login_title_text);
		accountTip = (TextView) this.findViewById(R.id.login_user_accunt_tip);
		passwordTip = (TextView) this
				.findViewById(R.id.login_user_password_tip);
		confirmPwdTip = (TextView) this
				.findViewById(R.id.login_user_confirm_pwd_tip);
		verifyCodeTip = (TextView) this
				.findViewById(R.id.login_user_verifycode_tip);
		userAccountLayout = (RelativeLayout) this
				.findViewById(R.id.user_account_layout);
		loginPhoneEdit = (EditText) this.findViewById(R.id.ed_loginphone);
		confirmPwdEdit = (EditText) this
				.findViewById(R.id.ed_confirm_pwd);
		registerVerifyCodeEdit = (EditText) this
				.findViewById(R.id.ed_verify_code_4_register);
		getVerifyCodeButton = (Button) this
				.findViewById(R.id.btn_get_verify_code);
		registerEntranceButton = (Button) this
				.findViewById(R.id.login_register_entrance);
		titleBackView = (ImageView) this.findViewById(R.id.login_title_back);
		userPasswordLayout = (RelativeLayout) this
				.findViewById(R.id.user_password_layout);
		confirmPwdLayout = (RelativeLayout) this
				.findViewById(R.id.user_confirm_pwd_layout);
		verifyCodeLayout = (RelativeLayout) this
				.findViewById(R.id.user_verify_code_layout);
		getVerifyCodeLayout = (RelativeLayout) this
				.findViewById(R.id.get_verify_code_layout);
		belowPwdLayout = (LinearLayout) this
				.findViewById(R.id.login_layout_below_pwd);
		belowConfirmPwdLayout = (LinearLayout) this
				.findViewById(R.id.login_layout_below_confirm_pwd);
		belowForgetRegisterLayout = (LinearLayout) this
				.findViewById(R.id.login_layout_below_forgetpwd_register);
		forgetPwdRegisterLayout = (RelativeLayout) this
				.findViewById(R.id.forget_pwd_register_layout);
		
		// Hides the password, confirm-password, register entrance and logo parts of the login
		// layout, leaving the phone and code rows.
		confirmPwdLayout.setVisibility(View.GONE);
		userPasswordLayout.setVisibility(View.GONE);

		registerEntranceButton.setVisibility(View.GONE);
		topLeftLogo.setVisibility(View.GONE);

		verifyCodeLayout.setVisibility(View.VISIBLE);
		titleBackView.setVisibility(View.VISIBLE);
		titleBackView.getLayoutParams().height = screenInfo.gapUnitSmall;
		titleBackView.getLayoutParams().width = screenInfo.gapUnitLarge;
		getVerifyCodeLayout.setVisibility(View.VISIBLE);

		belowForgetRegisterLayout.setVisibility(View.VISIBLE);
		forgetPwdRegisterLayout.setVisibility(View.GONE);
		
		loginVerifyCodeEdit = (EditText) this
				.findViewById(R.id.ed_loginverifycode);
		loginPhoneButton = (Button) this.findViewById(R.id.btn_loginphone);
		topMarginLayout = (LinearLayout) this
				.findViewById(R.id.login_top_margin_layout);
		layout3 = (LinearLayout) this
				.findViewById(R.id.login_layout3);
		progressView = (ImageView) this.findViewById(R.id.login_progress);
		
		includeLayout.setPadding((int)(0.6f * screenInfo.midInset),0,
				(int)(0.6f * screenInfo.midInset), 0);
		topMarginLayout.getLayoutParams().height = screenInfo.midInset;
		
		layout3.getLayoutParams().height = (int)( 0.3f * screenInfo.gapUnit);
		belowPwdLayout.getLayoutParams().height = (int)(0.3f * screenInfo.gapUnit);
		belowConfirmPwdLayout.getLayoutParams().height = (int)(0.3f * screenInfo.gapUnit);
		belowForgetRegisterLayout.getLayoutParams().height = (int)(0.67f * screenInfo.gapUnit);
		loginTitleLayout.getLayoutParams().height = screenInfo.gapUnit;
		
		topLeftLogo.getLayoutParams().height = screenInfo.gapUnitSmall;
		topLeftLogo.getLayoutParams().width = screenInfo.gapUnitLarge;
		
		// Measures the pixel width of the code label text in its own paint and gives the phone
		// label that width, so both label columns line up.
		int verifyCodeWidth = (int) verifyCodeTip.getPaint().measureText("验证码");
		
		accountTip.getLayoutParams().width = verifyCodeWidth;
		accountTip.setText("手机号");
		
		// With gapUnit 100, the input rows become 90 px, the get-code button 87 px, the submit
		// button 95 px and the hidden forget row 140 px. Fractions are truncated by the int cast.
		userAccountLayout.getLayoutParams().height = (int)(0.9f * screenInfo.gapUnit);
		userPasswordLayout.getLayoutParams().height = (int)(0.9f * screenInfo.gapUnit);
		confirmPwdLayout.getLayoutParams().height = (int)(0.9f * screenInfo.gapUnit);
		verifyCodeLayout.getLayoutParams().height = (int)(0.9f * screenInfo.gapUnit);
		getVerifyCodeLayout.getLayoutParams().height = (int)(0.9f * screenInfo.gapUnit);
		getVerifyCodeButton.getLayoutParams().height = (int)(0.87f * screenInfo.gapUnit);
		loginPhoneButton.getLayoutParams().height = (int)(0.95f * screenInfo.gapUnit);
		forgetPwdRegisterLayout.getLayoutParams().height = (int)(1.4f * screenInfo.gapUnit);
		
		loginPhoneButton.setText("提交");
		titleText.setText("更换手机号");
		
		// The phone field is capped at 11 characters and the code field at 6. Input beyond the cap
		// is dropped by the filter.
		InputFilter[] filters = {new InputFilter.LengthFilter(11)};
		InputFilter[] verifyCodeFilters = {new InputFilter.LengthFilter(6)};
		loginPhoneEdit.setFilters(filters);
		loginPhoneEdit.setHintTextColor(getResources().getColor(
				R.color.content_light_light));
		registerVerifyCodeEdit.setFilters(verifyCodeFilters);
		registerVerifyCodeEdit.setHintTextColor(getResources().getColor(
				R.color.content_light_light));
		// The watchers are attached after the filters, and attaching them does not fire
		// afterTextChanged. The buttons therefore keep their initial state until the first edit.
		loginPhoneEdit.addTextChangedListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.PhoneNumTextWatcher(this, (byte) 0));
		registerVerifyCodeEdit
				.addTextChangedListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPhoneNumWatcher(this, (byte) 0));
		// setOnClickListener also makes each button clickable, which is the state
		// isGetVerifyCodeEnabled reports before any edit.
		loginPhoneButton.setOnClickListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.PhoneNumSubmitListener(this, (byte) 0));
		getVerifyCodeButton.setOnClickListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.VerifyCodeClickListener(this, (byte) 0));
		titleBackView.setOnClickListener(new com.cyvonia.ekd.android.phone.customer.more.subactivity.PhoneNumCloseListener(this, (byte) 0));

		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate_progress);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the spinner rotating at a constant speed.
		rotateAnimation.setInterpolator(lin);

	
		userAccountLayout.setVisibility(View.VISIBLE);
		titleNameImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the network dialog, if one was shown, before the window goes away.
		if (networkDialog != null)
			networkDialog.dismiss();
		// The task's error dialog is dismissed only when both the task and its errorDialog exist.
		if(loadingTask != null && loadingTask.errorDialog != null){
			loadingTask.errorDialog.dismiss();
		}
		super.onDestroy();
	}
}
