/*
 * Drives a phone-number sign-up screen built on the login layout: onCreate hides the password and
 * forgotten-password rows, shows the verification-code rows, caps the phone field at 11 characters
 * and the code field at 6, and wires text watchers and click listeners that are handed this
 * activity. Both action buttons start unclickable with the grey background, and the enable helpers
 * always change clickability and background together. Pressing back goes through tologin, which
 * closes this activity and opens LoginActivity carrying the server config taken from the
 * application session.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

/**
 * 注册：手机号 + 短信验证码
 */
public class RegisterActivity extends BaseActivity {
	EKDApp ekdApp;
	Context context;
	Handler handler;

	EditText phoneEdit = null;
	EditText verifyCodeEdit = null;
	EditText pwdEdit = null;
	Button getVerifyCodeButton = null;
	Button registerButton = null;
	ImageView progressImage = null;

	String phoneNum = "";
	boolean canGetCode = true;
	int countdownSeconds = 60;

	ServerConfig serverUrl = null;
	SplashTask splashTask;

	public AlertDialog.Builder dialogBuilder = null;
	public Dialog dialog;

	/**
	 * Trimmed, so surrounding spaces are dropped; an empty field yields an empty string.
	 */
	public final String getPhone() {
		return this.phoneEdit.getText().toString().trim();
	}

	public final String getVerifyCode() {
		return this.verifyCodeEdit.getText().toString().trim();
	}

	/**
	 * Blocks presses through clickability rather than the enabled state, and swaps the background
	 * so the look matches the state.
	 */
	final void setRegisterEnabled(boolean enabled) {
		this.registerButton.setClickable(enabled);
		if (enabled) {
			this.registerButton.setBackgroundResource(R.drawable.btn_green_x);
		} else {
			this.registerButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	final void setGetVerifyCodeEnabled(boolean enabled) {
		this.getVerifyCodeButton.setClickable(enabled);
		if (enabled) {
			this.getVerifyCodeButton.setBackgroundResource(R.drawable.btn_get_verifycode_x);
		} else {
			this.getVerifyCodeButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	/**
	 * Reads clickability because setGetVerifyCodeEnabled only toggles setClickable; the view's
	 * enabled flag is never changed here.
	 */
	final boolean isGetVerifyCodeEnabled() {
		return this.getVerifyCodeButton.isClickable();
	}

	final void setGetVerifyCodeText(String text) {
		this.getVerifyCodeButton.setText(text);
	}

	void showError(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	void showToast(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reuses the shared dialogBuilder and keeps the shown dialog in the dialog field so onDestroy
	 * can dismiss it; setView(null) clears any custom view an earlier use of the builder may have
	 * set.
	 */
	void showNetworkDialog() {
		this.dialogBuilder.setCancelable(true);
		this.dialog = this.dialogBuilder.setTitle("没有检测到网络连接").setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new RegisterLoginClickListener(this))
				.setNegativeButton("退出", new RegisterExitClickListener(this)).show();
	}

	/**
	 * finish() runs first so this screen does not stay on the back stack; the server config
	 * travels as the request_url extra, and the slide-right animation is applied after
	 * startActivity.
	 */
	final void tologin() {
		finish();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("request_url", this.serverUrl);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the first down event of back, so a held key or its release does not open
		// login twice; returning true stops the default back handling that would only close the
		// screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			tologin();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the login layout; the visibility changes below turn it into the register form.
		setContentView(R.layout.activity_login);

		this.ekdApp = (EKDApp) getApplication();
		this.serverUrl = this.ekdApp.getSession();
		this.context = this;
		this.dialogBuilder = new AlertDialog.Builder(this);
		this.handler = new RegisterHandler(this, (byte) 0);

		this.phoneEdit = (EditText) findViewById(R.id.ed_loginphone);
		this.verifyCodeEdit = (EditText) findViewById(R.id.ed_verify_code_4_register);
		this.pwdEdit = (EditText) findViewById(R.id.ed_loginverifycode);
		this.getVerifyCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
		this.registerButton = (Button) findViewById(R.id.btn_loginphone);
		this.progressImage = (ImageView) findViewById(R.id.login_progress);
		ImageView backImage = (ImageView) findViewById(R.id.login_title_back);
		TextView titleText = (TextView) findViewById(R.id.login_title_text);

		// 显示手机号和验证码两行
		findViewById(R.id.user_password_layout).setVisibility(View.GONE);
		findViewById(R.id.forget_pwd_register_layout).setVisibility(View.GONE);
		findViewById(R.id.login_top_left_logo).setVisibility(View.GONE);
		findViewById(R.id.login_title_name).setVisibility(View.GONE);
		findViewById(R.id.user_verify_code_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.get_verify_code_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.login_user_accunt_tip)).setText("手机号");
		backImage.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("注册");
		this.registerButton.setText("注 册");

		// Length filters cut input at 11 characters for the phone and 6 for the code; pasting 13
		// digits into the phone field keeps only the first 11.
		InputFilter[] mobileFilter = { new InputFilter.LengthFilter(11) };
		InputFilter[] verifyCodeFilter = { new InputFilter.LengthFilter(6) };
		this.phoneEdit.setFilters(mobileFilter);
		this.verifyCodeEdit.setFilters(verifyCodeFilter);

		this.phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this, (byte) 0));
		this.verifyCodeEdit.addTextChangedListener(new RegisterCodeWatcher(this, (byte) 0));
		this.pwdEdit.addTextChangedListener(new RegisterInputWatcher(this, (byte) 0));
		this.getVerifyCodeButton.setOnClickListener(new RegisterGetCodeClickListener(this, (byte) 0));
		this.registerButton.setOnClickListener(new RegisterSubmitClickListener(this, (byte) 0));
		backImage.setOnClickListener(new RegisterNextClickListener(this, (byte) 0));
		setRegisterEnabled(false);
		setGetVerifyCodeEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Dismissing dialogs that are still showing before the window goes away avoids a
		// leaked-window error; the splash task's error dialog is checked as well, with a null
		// check on both the task and its dialog.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		if (this.splashTask != null && this.splashTask.errorDialog != null) {
			this.splashTask.errorDialog.dismiss();
		}
		super.onDestroy();
	}
}
