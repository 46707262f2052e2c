/*
 * Runs the change-password form: the three password fields each get a PwdTextWatcher, the
 * new-password field also gets a focus listener, and the submit button starts unclickable. The
 * intent action is kept in action, and handler and logoutHandler point at the same
 * ModifyPwdHandler, so messages sent to either land in one place. Static helpers take the activity
 * as a parameter so listener classes can show toasts, toggle the submit button or raise the
 * network dialog, which is tracked in dialog and dismissed in onDestroy.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {

	EKDApp ekdApp;
	private ScreenMetrics screenInfo = null;
	ServerConfig requestHelper = null;
	Context context;
	// "logout" 表示修改成功后注销
	String action;
	Handler handler;
	Handler logoutHandler;
	AlertDialog.Builder dialogBuilder = null;
	Dialog dialog;
	HashMap params;
	ImageView progressImage = null;
	EditText oldPwdEdit = null;
	// 新密码
	EditText newPwdEdit = null;
	EditText confirmPwdEdit = null;
	private Button submitButton = null;

	static void showToast(ModifyPwdActivity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toggles clickability, not the enabled state, and swaps the background to match, so any code
	 * checking whether submit is available must read isClickable.
	 */
	static void setSubmitEnabled(ModifyPwdActivity activity, boolean enabled) {
		activity.submitButton.setClickable(enabled);
		if (enabled)
			activity.submitButton.setBackgroundResource(R.drawable.btn_green_x);
		else
			activity.submitButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
	}

	/**
	 * 没有网络连接时提示进行网络设置
	 */
	static void showNetworkDialog(ModifyPwdActivity activity) {
		// Reuses the shared builder and stores the result in dialog so onDestroy can close it;
		// setView(null) clears any custom view left by an earlier use of the builder.
		activity.dialogBuilder.setCancelable(true);
		activity.dialog = activity.dialogBuilder.setTitle("没有检测到网络连接")
				.setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new GoToLoginClickListener(activity))
				.setNegativeButton("退出", new ExitAppClickListener(activity)).show();
	}

	/**
	 * The three getters return raw text without trimming, so leading or trailing spaces stay part
	 * of the returned password.
	 */
	final String getOldPassword() {
		return oldPwdEdit.getText().toString();
	}

	final String getNewPassword() {
		return newPwdEdit.getText().toString();
	}

	final String getConfirmPassword() {
		return confirmPwdEdit.getText().toString();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the first down event of back and finishes with the slide-right animation;
		// returning true skips the default back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		ekdApp = (EKDApp) getApplication();
		screenInfo = ekdApp.getScreenInfo();
		requestHelper = EKDApp.getSession();
		context = this;
		action = getIntent().getAction();
		handler = new ModifyPwdHandler(this, (byte) 0);
		// Same object as handler, not a second instance.
		logoutHandler = handler;
		dialogBuilder = new AlertDialog.Builder(this);
		// Shares the reference to the inherited releasables map, so entries added through either
		// name are seen by both.
		params = releasables;

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.getLayoutParams().height = screenInfo.gapUnit;
		ImageView backButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		backButton.getLayoutParams().height = screenInfo.gapUnitSmall;
		backButton.getLayoutParams().width = screenInfo.gapUnitLarge;
		backButton.setOnClickListener(new CloseActivityClickListener(this, (byte) 0));
		progressImage = (ImageView) findViewById(R.id.progress);

		oldPwdEdit = (EditText) findViewById(R.id.edt_oldpwd);
		newPwdEdit = (EditText) findViewById(R.id.edt_newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.edt_confirmpwd);
		submitButton = (Button) findViewById(R.id.btn_submit);
		oldPwdEdit.addTextChangedListener(new PwdTextWatcher(this, true));
		newPwdEdit.addTextChangedListener(new PwdTextWatcher(this, true));
		confirmPwdEdit.addTextChangedListener(new PwdTextWatcher(this, true));
		newPwdEdit.setOnFocusChangeListener(new PwdLengthFocusListener(this, (byte) 0));
		submitButton.setOnClickListener(new PwdSubmitClickListener(this, (byte) 0));
		setSubmitEnabled(this, false);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a still-showing dialog before destruction avoids a leaked-window error.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
