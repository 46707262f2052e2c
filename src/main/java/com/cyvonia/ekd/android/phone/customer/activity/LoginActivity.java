/*
 * Builds the phone-and-password login screen. onCreate inflates the layout and reads screen
 * metrics and the session ServerConfig from the EKDApp application object. It then sizes the views
 * from those metrics, caps input lengths and attaches watchers and click listeners, each of which
 * is given this activity. getPhone, getPassword, setLoginEnabled, showToast and
 * showNetworkSettingDialog are non-private, so code outside this class can read the input and
 * update the screen through them. A phone number passed in the intent is prefilled into the phone
 * field, the back key closes the screen with a slide transition, and onDestroy dismisses any
 * dialog still showing.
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
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

public class LoginActivity extends BaseActivity {
	EKDApp ekdApp;
	public Dialog dialog;
	Context context;
	Handler handler;
	EditText phoneEdit = null;
	EditText pwdEdit = null;
	Button loginButton = null;

	private ImageView topLeftLogo = null;
	private RelativeLayout includeLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout userAccountLayout = null;
	private RelativeLayout userPasswordLayout = null;
	private RelativeLayout forgetPwdRegisterLayout = null;
	private ImageView titleName = null;
	private TextView titleText = null;
	private Animation progressAnimation = null;

	ImageView progressImage = null;// 正在加载！

	private SplashTask splashTask;

	private TextView accountTip = null;
	private TextView passwordTip = null;
	private TextView forgetPwdEntrance = null;
	private Button registerEntrance = null;

	// 请求网络配置信息
	ServerConfig requestParam = null;

	private LinearLayout topMarginLayout = null; // 上边距
	private LinearLayout loginLayout3 = null;
	/**
	 * Created once in onCreate and reused by showNetworkSettingDialog; it is public, so it can
	 * also be reached from outside the class.
	 */
	public AlertDialog.Builder dialogBuilder = null;

	private ScreenMetrics screenConfig = null;

	/**
	 * onCreate replaces this with the "phonenum" intent extra, which is null when the extra is
	 * absent; the prefill check in onCreate handles both null and blank values.
	 */
	String phoneNum = "";

	void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 根据输入状态切换登录按钮的可点击状态和背景
	void setLoginEnabled(boolean enabled) {
		// Clickability and background change together, so the button looks disabled exactly when
		// it ignores taps.
		if (enabled) {
			loginButton.setClickable(true);
			loginButton.setBackgroundResource(R.drawable.btn_green_x);
		} else {
			loginButton.setClickable(false);
			loginButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	// 无网络时提示用户进行网络设置
	void showNetworkSettingDialog() {
		// The single builder from onCreate is reused, so each setter here overwrites whatever an
		// earlier call left on it. setView(null) clears any custom view, and the shown dialog is
		// stored in the field so onDestroy can dismiss it.
		dialogBuilder.setCancelable(true);
		dialog = dialogBuilder.setTitle("\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5")
				.setMessage("\u662f\u5426\u5bf9\u7f51\u7edc\u8fdb\u884c\u8bbe\u7f6e\uff1f").setView(null)
				.setPositiveButton("\u8bbe\u7f6e", new LoginExitOnClick(this))
				.setNegativeButton("\u9000\u51fa", new LoginExitAppOnClick(this))
				.show();
	}

	public final String getPhone() {
		// Trimmed, so leading and trailing spaces are ignored and an untouched field yields an
		// empty string.
		return phoneEdit.getText().toString().trim();
	}

	public final String getPassword() {
		return pwdEdit.getText().toString().trim();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key is handled here; key repeats while the key is
		// held, and the ACTION_UP, fall through to super. Returning true consumes the press, so
		// the default back handling does not also run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			// Called right after finish() to replace the default exit animation with a slide to
			// the right.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// 界面逻辑
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// screenConfig is dereferenced below without a null check, so getScreenInfo must return a
		// value by the time this activity is created.
		ekdApp = (EKDApp) getApplication();
		screenConfig = ekdApp.getScreenInfo();
		requestParam = ekdApp.getSession();

		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phonenum");

		// context must be set before any toast is shown, because showToast passes it to
		// Toast.makeText.
		context = this;
		dialogBuilder = new AlertDialog.Builder(this);

		handler = new LoginHandler(this);

		includeLayout = (RelativeLayout) findViewById(R.id.include_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.login_title);
		topLeftLogo = (ImageView) findViewById(R.id.login_top_left_logo);
		titleName = (ImageView) findViewById(R.id.login_title_name);

		registerEntrance = (Button) findViewById(R.id.login_register_entrance);

		titleText = (TextView) findViewById(R.id.login_title_text);
		accountTip = (TextView) findViewById(R.id.login_user_accunt_tip);
		passwordTip = (TextView) findViewById(R.id.login_user_password_tip);
		userAccountLayout = (RelativeLayout) findViewById(R.id.user_account_layout);
		phoneEdit = (EditText) findViewById(R.id.ed_loginphone);
		userPasswordLayout = (RelativeLayout) findViewById(R.id.user_password_layout);
		forgetPwdRegisterLayout = (RelativeLayout) findViewById(R.id.forget_pwd_register_layout);
		pwdEdit = (EditText) findViewById(R.id.ed_loginverifycode);
		loginButton = (Button) findViewById(R.id.btn_loginphone);
		topMarginLayout = (LinearLayout) findViewById(R.id.login_top_margin_layout);
		loginLayout3 = (LinearLayout) findViewById(R.id.login_layout3);
		progressImage = (ImageView) findViewById(R.id.login_progress_rightof_title);
		
		forgetPwdEntrance = (TextView) findViewById(R.id.forget_pwd_entrance);
		forgetPwdEntrance.setOnClickListener(new OpenIdentityOnClick(this));
		registerEntrance.setOnClickListener(new RegisterClickListener(this));
		
		// Sizes come from the pixel values in ScreenMetrics, and the int casts drop fractions. For
		// example, midInset 100 gives 60 px of side padding, and gapUnit 100 gives heights of 30,
		// 90, 90, 95 and 140 px for the rows below. Layout params are changed before the first
		// layout pass, so no extra relayout call is needed.
		includeLayout.setPadding((int)(screenConfig.midInset * 0.6f), 0, (int)(screenConfig.midInset * 0.6f), 0);
		topMarginLayout.getLayoutParams().height = screenConfig.midInset;
		loginLayout3.getLayoutParams().height = (int)(screenConfig.gapUnit * 0.3f);
		titleLayout.getLayoutParams().height = screenConfig.gapUnit;
		topLeftLogo.getLayoutParams().height = screenConfig.rowHeightUnit;
		topLeftLogo.getLayoutParams().width = screenConfig.rowHeightTall;
		userAccountLayout.getLayoutParams().height = (int)(screenConfig.gapUnit * 0.9f);
		userPasswordLayout.getLayoutParams().height = (int)(screenConfig.gapUnit * 0.9f);
		loginButton.getLayoutParams().height = (int)(screenConfig.gapUnit * 0.95f);
		forgetPwdRegisterLayout.getLayoutParams().height = (int)(screenConfig.gapUnit * 1.4f);
		
		// LengthFilter truncates both typed and pasted text: to 11 characters for the phone field
		// and 18 for the password field.
		InputFilter[] mobileFilter = { new InputFilter.LengthFilter(11) };
		InputFilter[] pwdFilter = { new InputFilter.LengthFilter(18) };
		phoneEdit.setFilters(mobileFilter);
		phoneEdit.setHintTextColor(getResources().getColor(R.color.content_light_light));
		pwdEdit.setFilters(pwdFilter);
		pwdEdit.setHintTextColor(getResources().getColor(R.color.content_light_light));
		
		
		// Watchers are attached before the prefill below, so setText on the phone field triggers
		// LoginTextWatcher just as typing would. The length filter applies to setText too, so a
		// prefilled number longer than 11 characters is truncated.
		phoneEdit.addTextChangedListener(new LoginTextWatcher(this));
		pwdEdit.addTextChangedListener(new LoginButtonWatcher(this));
		loginButton.setOnClickListener(new LoginClickListener(this));

		// A linear interpolator keeps the rotation speed constant, with no easing at the start or
		// end.
		progressAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_progress);
		LinearInterpolator lir = new LinearInterpolator();
		progressAnimation.setInterpolator(lir);

		// Prefill only when the extra is present and not blank after trimming.
		if (phoneNum != null && phoneNum.trim().length() != 0){
			phoneEdit.setText(phoneNum);
		}

		// Hides the image title and shows the text title in its place.
		titleName.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("登录");
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before super.onDestroy, so no dialog window stays attached to the
		// finishing activity.
		if (dialog != null) {
			dialog.dismiss();
		}

		if (splashTask != null) {
			if (splashTask.errorDialog != null) {
				splashTask.errorDialog.dismiss();
			}
		}
		super.onDestroy();
	}

}
