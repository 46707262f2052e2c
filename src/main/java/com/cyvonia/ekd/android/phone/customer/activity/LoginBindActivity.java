/*
 * Builds the screen for binding a phone number with a verification code. onCreate reads screen
 * metrics from EKDApp and a ServerConfig from the "request_url" intent extra, sizes the views and
 * caps input lengths. It then attaches phone and code watchers, a get-code click listener on
 * verifyLayout and a bind click listener, each given this activity. The public final methods let
 * that code read the phone number and code, toggle the bind button and the get-code area, update
 * the countdown text, show toasts and raise the soft keyboard on the code field. The bind button
 * starts unclickable, and onDestroy dismisses any dialog still showing.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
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
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

public class LoginBindActivity extends BaseActivity {
	EKDApp ekdApp;
	public Dialog dialog;
	Context context;
	Handler handler;
	EditText phoneEdit = null;
	EditText codeEdit = null;
	RelativeLayout verifyLayout = null;
	Button bindButton = null;

	private ImageView topLeftImage = null;
	private RelativeLayout titleLayout = null;
 
	/**
	 * Package-private countdown state, so other classes in this package can read and update it; it
	 * starts not finished, with 60 as the seconds count.
	 */
	boolean countdownFinished = false;

	int countdownSeconds = 60;
	private final String countdownLabel = "秒后可获取验证码";

	private Animation progressAnimation = null;

	ImageView progressImage = null;// 正在加载！

	ServerConfig requestParam = null;

	private TextView countdownText = null;

	private LinearLayout bindLayout1 = null;
	private LinearLayout bindLayout2 = null;
	private LinearLayout bindLayout3 = null;
	private LinearLayout bindLayout4 = null;
	private LinearLayout bindLayout5 = null;
	private LinearLayout verifyLeftLayout = null;

	private void makeToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 无网络时提示用户进行网络设置
	void showNetworkSettingDialog() {
		// The single builder from onCreate is reused, so earlier settings are overwritten; the
		// shown dialog is stored in the field so onDestroy can dismiss it.
		dialogBuilder.setCancelable(true);
		dialog = dialogBuilder.setTitle("\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5")
				.setMessage("\u662f\u5426\u5bf9\u7f51\u7edc\u8fdb\u884c\u8bbe\u7f6e\uff1f").setView(null)
				.setPositiveButton("\u8bbe\u7f6e", new BindLoginOnClick(this))
				.setNegativeButton("\u9000\u51fa", new BindExitOnClick(this))
				.show();
	}

	public final void setCountdownText(String text) {
		countdownText.setText(text);
	}

	public final void setBindClickable(boolean clickable) {
		// Only the click flag changes here, not the background, unlike
		// LoginActivity.setLoginEnabled.
		bindButton.setClickable(clickable);
	}

	public final boolean isVerifyClickable() {
		// Reports verifyLayout's clickable flag, as last set by setVerifyClickable or by attaching
		// its click listener in onCreate.
		return verifyLayout.isClickable();
	}

	public final String getPhone() {
		// Trimmed; an empty field yields an empty string.
		return phoneEdit.getText().toString().trim();
	}

	public final void showToast(String txt) {
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}

	public final void setVerifyClickable(boolean clickable) {
		verifyLayout.setClickable(clickable);
	}

	public final String getVerifyCode() {
		return codeEdit.getText().toString().trim();
	}

	public final void showCodeInput() {
		// showSoftInput works on the view that holds focus, so the code field is made focusable
		// and given focus before the keyboard is requested.
		codeEdit.setFocusable(true);
		codeEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(codeEdit, InputMethodManager.SHOW_FORCED);
	}

	SplashTask splashTask;

	public AlertDialog.Builder dialogBuilder = null;

	private ScreenMetrics screenConfig = null;

	String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);

        ekdApp = (EKDApp) getApplication();
        screenConfig = ekdApp.getScreenInfo();

		Intent intent = getIntent();
		// Unlike LoginActivity, the ServerConfig arrives as a serializable intent extra rather
		// than from the application session, and it is null if the sender omitted it.
		requestParam = (ServerConfig) intent.getSerializableExtra("request_url");

		context = this;
		dialogBuilder = new AlertDialog.Builder(this);

		handler = new LoginBindHandler(this, (byte) 0);
		
		titleLayout = (RelativeLayout) findViewById(R.id.bind_title);
        topLeftImage = (ImageView) findViewById(R.id.top_left);
		phoneEdit = (EditText) findViewById(R.id.ed_bindphone);
		codeEdit = (EditText) findViewById(R.id.ed_bindverifycode);
		verifyLayout = (RelativeLayout) findViewById(R.id.bindverify_layout);
		bindButton = (Button) findViewById(R.id.btn_bindphone);
		countdownText = (TextView) findViewById(R.id.tv_bindSecond);
		bindLayout1 = (LinearLayout) findViewById(R.id.bind_layout1);
		bindLayout2 = (LinearLayout) findViewById(R.id.bind_layout2);
		bindLayout3 = (LinearLayout) findViewById(R.id.bind_layout3);
		bindLayout4 = (LinearLayout) findViewById(R.id.bind_layout4);
		bindLayout5 = (LinearLayout) findViewById(R.id.bind_layout5);
		verifyLeftLayout = (LinearLayout) findViewById(R.id.bindverify_leftLayout);
		progressImage = (ImageView) findViewById(R.id.bind_progress);
		
		// All five spacer rows share one pixel height from ScreenMetrics, and the four controls
		// below share one width (bottomHeight) so their edges line up.
		bindLayout1.getLayoutParams().height = screenConfig.bottomTextWidth;
        bindLayout2.getLayoutParams().height = screenConfig.bottomTextWidth;
        bindLayout3.getLayoutParams().height = screenConfig.bottomTextWidth;
        bindLayout4.getLayoutParams().height = screenConfig.bottomTextWidth;
        bindLayout5.getLayoutParams().height = screenConfig.bottomTextWidth;
        verifyLeftLayout.getLayoutParams().width = screenConfig.bottomIconHeight;
		
		titleLayout.getLayoutParams().height = screenConfig.gapUnit;
        topLeftImage.getLayoutParams().height = screenConfig.gapUnitSmall;
        topLeftImage.getLayoutParams().width = screenConfig.gapUnitLarge;
        phoneEdit.getLayoutParams().height = screenConfig.bottomInset;
        codeEdit.getLayoutParams().height = screenConfig.bottomInset;
        verifyLayout.getLayoutParams().height = screenConfig.bottomBarHeight;
        bindButton.getLayoutParams().height = screenConfig.bottomBarPad;
        
        phoneEdit.getLayoutParams().width = screenConfig.bottomHeight;
        codeEdit.getLayoutParams().width = screenConfig.bottomHeight;
        verifyLayout.getLayoutParams().width = screenConfig.bottomHeight;
        bindButton.getLayoutParams().width = screenConfig.bottomHeight;
        
        // Left padding only, which indents the text inside the phone and code fields.
        phoneEdit.setPadding(screenConfig.bottomTextHeight, 0, 0, 0);
        codeEdit.setPadding(screenConfig.bottomTextHeight, 0, 0, 0);
        verifyLayout.setPadding(0, screenConfig.bottomIconInset, 0, 0);
        // setTextSize(float) reads its argument as scaled pixels, so the pixel metric is passed
        // through DisplayUtil.pxToSp first.
        countdownText.setTextSize(DisplayUtil.pxToSp(this, screenConfig.bottomIconSize));

		InputFilter[] mobileFilter = { new InputFilter.LengthFilter(11) };
		// The code is capped at 6 characters and the phone at 11; LengthFilter truncates pasted
		// text as well as typed text.
		InputFilter[] verifyCodeFilter = { new InputFilter.LengthFilter(6) };
		phoneEdit.setFilters(mobileFilter);
		phoneEdit.addTextChangedListener(new LoginBindPhoneWatcher(this, (byte) 0));
		codeEdit.setFilters(verifyCodeFilter);
		codeEdit.addTextChangedListener(new LoginBindCodeWatcher(this, (byte) 0));

		// setOnClickListener also makes the view clickable, so verifyLayout starts out clickable.
		verifyLayout.setOnClickListener(new LoginBindGetCodeClickListener(this, (byte) 0));
		bindButton.setOnClickListener(new BindClickListener(this));

		progressAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_progress);
		LinearInterpolator lir = new LinearInterpolator();
		progressAnimation.setInterpolator(lir);

		// Must run after bindButton.setOnClickListener, which turns clickability back on. From
		// here the bind button stays unclickable until something calls setBindClickable(true).
		setBindClickable(false);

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
