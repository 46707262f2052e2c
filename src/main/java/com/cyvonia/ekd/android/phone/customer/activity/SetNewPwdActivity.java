/*
 * Reuses the login layout as a screen with two fields, new password and confirmation, either after
 * a forgotten password or during registration (intent action "register"). onCreate hides the
 * account and other login rows, caps both fields at 18 characters, starts with submit unclickable,
 * and attaches per-field text watchers, a focus listener and submit and back listeners. Those
 * listeners get this activity, and the helpers here (getNewPassword, getConfirmPassword,
 * setSubmitEnabled, showError, showNetworkDialog) are visible to them within the package. The back
 * key goes to goToIdentityVerification, which closes this screen and reopens the identity screen
 * with the same action.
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
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

/**
 * 设置密码：忘记密码后重设密码，或注册时设置密码
 */
public class SetNewPwdActivity extends BaseActivity {
	EKDApp ekdApp;
	Context context;
	Handler handler;

	EditText newPwdEdit = null;
	EditText confirmPwdEdit = null;
	Button submitButton = null;
	ImageView progressImage = null;

	/**
	 * Action of the launching intent; "register" changes the title, and the action is passed on
	 * when going back.
	 */
	String intentAction;
	/**
	 * Read from the "accid" extra; null if the extra is absent.
	 */
	String accountId;
	/**
	 * Read from the "phonenum" extra; null if the extra is absent.
	 */
	String phoneNumber;
	/**
	 * Session config taken from the app and forwarded as the "request_url" extra when going back.
	 */
	ServerConfig serverUrl = null;

	/**
	 * Created once in onCreate and reused by each showNetworkDialog call.
	 */
	public AlertDialog.Builder dialogBuilder = null;
	/**
	 * Last dialog shown; onDestroy dismisses it so its window is not left attached to a destroyed
	 * activity.
	 */
	public Dialog dialog;

	final String getNewPassword() {
		return this.newPwdEdit.getText().toString();
	}

	final String getConfirmPassword() {
		return this.confirmPwdEdit.getText().toString();
	}

	/**
	 * setClickable(false) blocks taps but leaves the view enabled, so the background swap is the
	 * only visual sign of the state.
	 */
	final void setSubmitEnabled(boolean enabled) {
		this.submitButton.setClickable(enabled);
		if (enabled) {
			this.submitButton.setBackgroundResource(R.drawable.btn_green_x);
		} else {
			this.submitButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	void showError(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	void showNetworkDialog() {
		this.dialogBuilder.setCancelable(true);
		// setView(null) clears any custom view the shared builder may still hold, and
		// setCancelable(true) lets back or an outside tap dismiss the dialog.
		this.dialog = this.dialogBuilder.setTitle("没有检测到网络连接").setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new SetNewPwdLoginListener(this))
				.setNegativeButton("退出", new SetNewPwdExitListener(this)).show();
	}

	// 返回身份验证页面（该页面已关闭）
	final void goToIdentityVerification() {
		// Finishing first takes this screen off the back stack, so the identity screen opened next
		// replaces it instead of stacking over it.
		finish();
		Intent intent = new Intent(this, UserIndentityActivity.class);
		intent.setAction(this.intentAction);
		intent.putExtra("request_url", this.serverUrl);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of back counts, so a held key cannot start several identity
		// screens. Returning true stops the default back handling, which would only finish.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			goToIdentityVerification();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the login layout; the visibility changes below turn it into a password form.
		setContentView(R.layout.activity_login);

		this.ekdApp = (EKDApp) getApplication();
		this.serverUrl = this.ekdApp.getSession();
		// This activity, used as the context for toasts.
		this.context = this;
		this.dialogBuilder = new AlertDialog.Builder(this);
		this.handler = new SetNewPwdHandler(this, (byte) 0);

		Intent intent = getIntent();
		this.intentAction = intent.getAction();
		this.accountId = intent.getStringExtra("accid");
		this.phoneNumber = intent.getStringExtra("phonenum");

		this.newPwdEdit = (EditText) findViewById(R.id.ed_loginverifycode);
		this.confirmPwdEdit = (EditText) findViewById(R.id.ed_confirm_pwd);
		this.submitButton = (Button) findViewById(R.id.btn_loginphone);
		this.progressImage = (ImageView) findViewById(R.id.login_progress);
		ImageView backImage = (ImageView) findViewById(R.id.login_title_back);
		TextView titleText = (TextView) findViewById(R.id.login_title_text);

		// 只显示新密码和确认密码两行
		findViewById(R.id.user_account_layout).setVisibility(View.GONE);
		findViewById(R.id.login_layout3).setVisibility(View.GONE);
		findViewById(R.id.forget_pwd_register_layout).setVisibility(View.GONE);
		findViewById(R.id.login_top_left_logo).setVisibility(View.GONE);
		findViewById(R.id.login_title_name).setVisibility(View.GONE);
		findViewById(R.id.user_confirm_pwd_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.login_user_password_tip)).setText("新密码");
		backImage.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		if ("register".equals(this.intentAction)) {
			titleText.setText("注册");
		} else {
			titleText.setText("设置新密码");
		}
		this.submitButton.setText("确 定");

		// One LengthFilter array is shared by both fields, so both accept at most 18 characters;
		// longer pasted text is truncated.
		InputFilter[] pwdFilter = { new InputFilter.LengthFilter(18) };
		this.newPwdEdit.setFilters(pwdFilter);
		this.confirmPwdEdit.setFilters(pwdFilter);

		// One watcher per field, built with true for the new-password field and false for the
		// confirmation field.
		this.newPwdEdit.addTextChangedListener(new SetNewPwdInputWatcher(this, true));
		this.confirmPwdEdit.addTextChangedListener(new SetNewPwdInputWatcher(this, false));
		this.newPwdEdit.setOnFocusChangeListener(new SetNewPwdFocusListener(this, (byte) 0));
		this.submitButton.setOnClickListener(new SetNewPwdSubmitListener(this, (byte) 0));
		backImage.setOnClickListener(new SetNewPwdActionListener(this, (byte) 0));
		// Submit starts unclickable with the grey background until something calls
		// setSubmitEnabled(true).
		setSubmitEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Null if no network dialog was ever shown.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		super.onDestroy();
	}
}
