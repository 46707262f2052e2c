/*
 * Turns the login layout into a phone-verification screen. onCreate hides the password,
 * confirm-password and register controls, shows the verification-code row and a back arrow, and
 * sizes every row from the app's ScreenMetrics. The watchers and click listeners built in onCreate
 * each receive this activity, and the non-private fields and helpers are visible to them within
 * the package. requestAddressList posts the bound device id and user id as a UTF-8 JSON body to
 * the address-list endpoint through GetAddressListTask. promptUserName opens the nickname screen.
 * Every view field is null until onCreate has run, so the helpers must not be called before it.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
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
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.more.account.GetAddressListTask;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameActivity;
import com.cyvonia.ekd.android.phone.customer.sms.SmsObserver;
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends BaseActivity {
	SmsObserver smsObserver;
	public Dialog progressDialog;
	private SplashTask splashTask;
	EKDApp app;
	EditText phoneEdit = null;
	EditText pwdEdit = null;
	private EditText confirmPwdEdit = null;
	EditText registerCodeEdit = null;
	Button loginButton = null;
	Button getVerifyCodeButton = null;
	private ImageView loginTopLeftLogo = null;
	private RelativeLayout includeLayout = null;
	private RelativeLayout loginTitleLayout = null;
	private RelativeLayout userAccountLayout = null;
	private RelativeLayout userPasswordLayout = null;
	private RelativeLayout userConfirmPwdLayout = null;
	private RelativeLayout userVerifyCodeLayout = null;
	private RelativeLayout getVerifyCodeLayout = null;
	private RelativeLayout forgetPwdRegisterLayout = null;
	private ImageView loginTitleNameImage = null;
	private TextView loginTitleText = null;
	private Animation progressAnimation = null;
	ImageView loginProgress = null;
	private TextView accountTip = null;
	private TextView passwordTip = null;
	private TextView confirmPwdTip = null;
	private TextView verifyCodeTip = null;
	private Button registerEntranceButton = null;
	private ImageView loginTitleBack = null;
	Context context;
	Handler handler;
	ServerConfig urlBuilder = null;
	private LinearLayout topMarginLayout = null;
	private LinearLayout layout3 = null;
	private LinearLayout layoutBelowPwd = null;
	private LinearLayout layoutBelowConfirmPwd = null;
	private LinearLayout layoutBelowForgetpwdRegister = null;
	public AlertDialog.Builder dialogBuilder = null;
	private ScreenMetrics screenConfig = null;
	/**
	 * Starts as an empty string and is sent as the phoneno extra by promptUserName.
	 */
	String phoneNum = "";
	boolean canSendCode = true;
	/**
	 * Starts at 60. The suffix text is meant to follow that number on the get-code button, and
	 * setVerifyCodeButtonText is the setter for that button's label.
	 */
	int countdownSeconds = 60;
	private final String countdownSuffix = "秒后可获取";

	void setVerifyCodeButtonText(String text) {
		getVerifyCodeButton.setText(text);
	}

	void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the body {"deviceid":…, "userid":…} as a UTF-8 entity. On JSONException or
	 * UnsupportedEncodingException it prints the trace and returns null, and requestAddressList
	 * passes that null straight to setEntity.
	 */
	final StringEntity buildAddressRequestBody() {
		StringEntity entity = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("deviceid", app.getBindDeviceId());
			jo.put("userid", app.getUserId());
			entity = new StringEntity(jo.toString(), "utf-8");
			Logger.log("GetAddressList", "JSONObject : " + jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	// 没有网络时提示用户进行网络设置
	void showNetworkDialog() {
		// The builder is created once in onCreate and reused, so settings from earlier dialogs
		// stay in place. setView(null) clears any leftover custom view. The shown dialog is kept
		// in progressDialog so onDestroy can dismiss it.
		dialogBuilder.setCancelable(true);
		progressDialog = dialogBuilder.setTitle("没有检测到网络连接")
				.setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new BindDialogClickListener(this))
				.setNegativeButton("退出", new BindExitAppOnClick(this))
				.show();
	}

	void requestAddressList() {
		StringEntity entity = buildAddressRequestBody();
		// buildUrl is called twice with the same endpoint, once for the request and once for the
		// log line.
		HttpPost post = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.AddressList));
		Logger.log("GetAddressList", "url : " + urlBuilder.buildUrl(ApiEndpoint.AddressList));
		post.setEntity(entity);
		HttpRequest request = new HttpRequest(post);
		// The single request is handed to GetAddressListTask together with the app object, and the
		// response is handled there, not in this class.
		new GetAddressListTask(app).execute(new HttpRequest[] { request });
	}

	// 没有昵称时进入修改昵称页面
	void promptUserName() {
		// The launch is marked isFromBindActivity=true and carries the current user id and
		// phoneNum.
		Intent intent = new Intent(this, ModifyNameActivity.class);
		intent.putExtra("isFromBindActivity", true);
		intent.putExtra("userid", app.getUserId());
		intent.putExtra("phoneno", phoneNum);
		startActivity(intent);
		// overridePendingTransition must come right after startActivity for the slide-left
		// animation to apply to this transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Trimmed, so " 138 " becomes "138". The LengthFilter in onCreate caps the raw field at 11
	 * characters before trimming.
	 */
	public final String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	/**
	 * Clickability and background change together. The disabled look uses the same grey drawable
	 * as a disabled get-code button.
	 */
	public final void setLoginEnabled(boolean enabled) {
		loginButton.setClickable(enabled);
		if (enabled) {
			loginButton.setBackgroundResource(R.drawable.btn_green_x);
		} else {
			loginButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	public final String getRegisterCode() {
		return registerCodeEdit.getText().toString().trim();
	}

	public final void setGetVerifyCodeEnabled(boolean enabled) {
		getVerifyCodeButton.setClickable(enabled);
		if (enabled) {
			getVerifyCodeButton.setBackgroundResource(R.drawable.btn_get_verifycode_x);
		} else {
			getVerifyCodeButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	/**
	 * Reads clickability only. setOnClickListener in onCreate also makes the button clickable, so
	 * this returns true until setGetVerifyCodeEnabled(false) is called.
	 */
	public final boolean isGetVerifyCodeEnabled() {
		return getVerifyCodeButton.isClickable();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispathed = false;
		// Only the first ACTION_DOWN of BACK is consumed, so holding the key finishes the activity
		// once. The key-up and repeats go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			dispathed = true;
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			dispathed = super.dispatchKeyEvent(event);
		}
		return dispathed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login layout is reused, and the block below switches it into verification mode.
		setContentView(R.layout.activity_login);
		app = (EKDApp) getApplication();
		screenConfig = app.getScreenInfo();
		urlBuilder = EKDApp.getSession();
		context = this;
		dialogBuilder = new AlertDialog.Builder(this);
		// The handler is given this activity.
		handler = new BindActivityHandler(this);

		includeLayout = (RelativeLayout) findViewById(R.id.include_layout);
		loginTitleLayout = (RelativeLayout) findViewById(R.id.login_title);
		loginTopLeftLogo = (ImageView) findViewById(R.id.login_top_left_logo);
		loginTitleNameImage = (ImageView) findViewById(R.id.login_title_name);
		loginTitleText = (TextView) findViewById(R.id.login_title_text);
		accountTip = (TextView) findViewById(R.id.login_user_accunt_tip);
		passwordTip = (TextView) findViewById(R.id.login_user_password_tip);
		confirmPwdTip = (TextView) findViewById(R.id.login_user_confirm_pwd_tip);
		verifyCodeTip = (TextView) findViewById(R.id.login_user_verifycode_tip);
		userAccountLayout = (RelativeLayout) findViewById(R.id.user_account_layout);
		phoneEdit = (EditText) findViewById(R.id.ed_loginphone);
		confirmPwdEdit = (EditText) findViewById(R.id.ed_confirm_pwd);
		registerCodeEdit = (EditText) findViewById(R.id.ed_verify_code_4_register);
		getVerifyCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
		registerEntranceButton = (Button) findViewById(R.id.login_register_entrance);
		loginTitleBack = (ImageView) findViewById(R.id.login_title_back);

		userPasswordLayout = (RelativeLayout) findViewById(R.id.user_password_layout);
		userConfirmPwdLayout = (RelativeLayout) findViewById(R.id.user_confirm_pwd_layout);
		userVerifyCodeLayout = (RelativeLayout) findViewById(R.id.user_verify_code_layout);
		getVerifyCodeLayout = (RelativeLayout) findViewById(R.id.get_verify_code_layout);
		layoutBelowPwd = (LinearLayout) findViewById(R.id.login_layout_below_pwd);
		layoutBelowConfirmPwd = (LinearLayout) findViewById(R.id.login_layout_below_confirm_pwd);
		layoutBelowForgetpwdRegister = (LinearLayout) findViewById(R.id.login_layout_below_forgetpwd_register); // 忘记密码--注册按钮布局
		forgetPwdRegisterLayout = (RelativeLayout) findViewById(R.id.forget_pwd_register_layout);

		{
			// Hides the login-only rows and shows the verification-code rows and the back arrow.
			userConfirmPwdLayout.setVisibility(View.GONE); // 隐藏确认密码
			userPasswordLayout.setVisibility(View.GONE); // 隐藏密码
			registerEntranceButton.setVisibility(View.GONE); // 不显示注册按钮
			loginTopLeftLogo.setVisibility(View.GONE);
			userVerifyCodeLayout.setVisibility(View.VISIBLE);
			loginTitleBack.setVisibility(View.VISIBLE);
			// Back arrow height uses gapUnitSmall and width uses gapUnitLarge, the same sizes used
			// for the hidden top-left logo.
			loginTitleBack.getLayoutParams().height = screenConfig.gapUnitSmall;
			loginTitleBack.getLayoutParams().width = screenConfig.gapUnitLarge;

			getVerifyCodeLayout.setVisibility(View.VISIBLE);
			layoutBelowForgetpwdRegister.setVisibility(View.VISIBLE);
			forgetPwdRegisterLayout.setVisibility(View.GONE);
		}

		pwdEdit = (EditText) findViewById(R.id.ed_loginverifycode);
		loginButton = (Button) findViewById(R.id.btn_loginphone);
		topMarginLayout = (LinearLayout) findViewById(R.id.login_top_margin_layout);
		layout3 = (LinearLayout) findViewById(R.id.login_layout3);
		loginProgress = (ImageView) findViewById(R.id.login_progress);
		// Horizontal padding is 0.6 × midInset, truncated to int. For example, midInset 50 gives
		// 30 px on each side.
		includeLayout.setPadding((int) (0.6f * screenConfig.midInset), 0, (int) (0.6f * screenConfig.midInset),
				0);
		topMarginLayout.getLayoutParams().height = screenConfig.midInset;
		// Spacer heights are fractions of gapUnit, truncated. With gapUnit 100, the 0.3 rows are
		// 30 px and the row below the register buttons is 67 px.
		layout3.getLayoutParams().height = (int) (0.3f * screenConfig.gapUnit);
		layoutBelowPwd.getLayoutParams().height = (int) (0.3f * screenConfig.gapUnit);
		layoutBelowConfirmPwd.getLayoutParams().height = (int) (0.3f * screenConfig.gapUnit);
		layoutBelowForgetpwdRegister.getLayoutParams().height = (int) (0.67f * screenConfig.gapUnit);
		loginTitleLayout.getLayoutParams().height = screenConfig.gapUnit;
		loginTopLeftLogo.getLayoutParams().height = screenConfig.gapUnitSmall;
		loginTopLeftLogo.getLayoutParams().width = screenConfig.gapUnitLarge;

		// The phone label is set to the pixel width of the verification-code label text, so both
		// label columns line up.
		int count = (int) verifyCodeTip.getPaint().measureText("验证码"); // 计算最长提示的长度
		accountTip.getLayoutParams().width = count;
		accountTip.setText("手机号");
		userAccountLayout.getLayoutParams().height = (int) (0.9f * screenConfig.gapUnit);
		userPasswordLayout.getLayoutParams().height = (int) (0.9f * screenConfig.gapUnit);
		userConfirmPwdLayout.getLayoutParams().height = (int) (0.9f * screenConfig.gapUnit);
		userVerifyCodeLayout.getLayoutParams().height = (int) (0.9f * screenConfig.gapUnit);
		getVerifyCodeLayout.getLayoutParams().height = (int) (0.9f * screenConfig.gapUnit);
		getVerifyCodeButton.getLayoutParams().height = (int) (0.87f * screenConfig.gapUnit);
		loginButton.getLayoutParams().height = (int) (0.95f * screenConfig.gapUnit);
		forgetPwdRegisterLayout.getLayoutParams().height = (int) (1.4f * screenConfig.gapUnit);

		// 设置文字
		loginButton.setText("确 定");
		loginTitleText.setText("验证手机号");

		// 限制长度
		InputFilter[] length_phone = { new InputFilter.LengthFilter(11) };
		InputFilter[] length_registCode = { new InputFilter.LengthFilter(6) };
		phoneEdit.setFilters(length_phone);
		phoneEdit.setHintTextColor(getResources().getColor(R.color.content_light_light));
		registerCodeEdit.setFilters(length_registCode);
		registerCodeEdit.setHintTextColor(getResources().getColor(R.color.content_light_light));

		// 增加监听
		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this)); // 账号文本框监听器
		// pwdEdit is bound to the ed_loginverifycode view, not a password field.
		pwdEdit.addTextChangedListener(new BindButtonWatcher(this)); // 验证码文本框监听器
		registerCodeEdit.addTextChangedListener(new VerifyCodeWatcher(this)); // 注册验证手机号输入监听
		loginButton.setOnClickListener(new BindClickListener2(this, (byte) 0)); // 登录按钮监听
		getVerifyCodeButton.setOnClickListener(new BindVerifyClickListener(this, (byte) 0)); // 获取验证码按钮监听
		loginTitleBack.setOnClickListener(new BindBackClickListener(this, (byte) 0));

		// The linear interpolator keeps the rotation speed constant. The animation is only loaded
		// here, not started.
		progressAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_progress);

		LinearInterpolator lin = new LinearInterpolator();
		progressAnimation.setInterpolator(lin);

		loginTitleNameImage.setVisibility(View.GONE);
		loginTitleText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {

		// Either dialog may be null, so each is checked before being dismissed ahead of
		// super.onDestroy.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (splashTask != null && splashTask.errorDialog != null) {
			splashTask.errorDialog.dismiss();
		}

		super.onDestroy();
	}

}
