/*
 * Phone-number verification screen that reuses the login layout. onCreate hides the password rows
 * and shows the phone, code and get-code rows. It sizes views from the application's screen
 * metrics, then attaches watcher and listener classes that each receive this activity. The title
 * reads "注册" (register) when the launching intent carries an action and "忘记密码" (forgot password)
 * otherwise. Pressing back finishes the screen and opens LoginActivity.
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

public class UserIndentityActivity extends BaseActivity {
	private final String countdownLabel = "秒后可获取";
	String phoneNum = "";
	/**
	 * Package-visible state: a code may be requested from the start, and countdownSeconds begins
	 * at 60.
	 */
	boolean canGetCode = true;
	int countdownSeconds = 60;
	EKDApp application;
	Context context;
	Handler handler;

	/**
	 * These inputs are bound in onCreate, so getPhone and getVerifyCode must not be called before
	 * it. pwdInput is bound to the ed_loginverifycode view.
	 */
	EditText phoneInput = null;
	EditText pwdInput = null;
	private EditText confirmPwdInput = null;
	EditText registerCodeInput = null;

	Button loginButton = null;
	Button getVerifyCodeButton = null;
	private ImageView topLeftLogo = null;
	private RelativeLayout includeLayout = null;
	private RelativeLayout titleLayout = null;
	private RelativeLayout accountLayout = null;
	private RelativeLayout passwordLayout = null;
	private RelativeLayout confirmPwdLayout = null;
	private RelativeLayout verifyCodeLayout = null;
	private RelativeLayout getVerifyCodeLayout = null;
	private RelativeLayout forgetPwdLayout = null;
	private ImageView titleNameImage = null;
	private TextView titleText = null;
	/**
	 * onDestroy checks this task and its errorDialog for null before dismissing.
	 */
	private SplashTask progressTask;
	private Animation rotateAnimation = null;
	ImageView progressImage = null;

	private TextView accountTip = null;
	private TextView passwordTip = null;
	private TextView confirmPwdTip = null;
	private TextView verifyCodeTip = null;
	private Button registerEntranceButton = null;
	private ImageView backImage = null;

	/**
	 * Action of the launching intent. A non-empty value turns the title into "注册".
	 */
	String action;
	/**
	 * Session object from the application, handed to LoginActivity as the "request_url" extra in
	 * goLogin.
	 */
	ServerConfig requestUrl = null;

	private LinearLayout topMarginLayout = null;
	private LinearLayout layout3 = null;
	private LinearLayout belowPwdLayout = null;
	private LinearLayout belowConfirmPwdLayout = null;
	private LinearLayout belowForgetPwdLayout = null;
	/**
	 * Created once in onCreate and reused each time showNoNetworkDialog runs.
	 */
	public AlertDialog.Builder dialogBuilder = null;

	/**
	 * Screen metrics from the application. Its gapUnit, gapUnitSmall, gapUnitLarge and midInset
	 * values size the views in onCreate.
	 */
	private ScreenMetrics config = null;

	void setGetCodeButtonText(String text) {
		this.getVerifyCodeButton.setText(text);
	}

	void showToast(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * finish() runs first, so this screen is removed as LoginActivity starts with the session, and
	 * the push-right animation pair plays for the change.
	 */
	final void goLogin() {
		finish();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("request_url", this.requestUrl);
		this.startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * The "设置" (settings) button goes to UserIdentityLoginListener and "退出" (exit) to
	 * UserIdentityExitListener. setView(null) clears any custom view left on the reused builder,
	 * and the shown dialog is kept in networkDialog for onDestroy.
	 */
	void showNoNetworkDialog() {
		this.dialogBuilder.setCancelable(true);
		this.networkDialog = this.dialogBuilder.setTitle("没有检测到网络连接").setMessage("是否对网络进行设置？").setView(null)
				.setPositiveButton("设置", new UserIdentityLoginListener(this))
				.setNegativeButton("退出", new UserIdentityExitListener(this)).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is taken, so repeats from holding the key do
		// not call goLogin again. Returning true stops the default back handling, and every other
		// event goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) { // 按下的如果是BACK，同时KeyEvent要处理
			goLogin();
			return true;
		} else { // 如果是其他键，执行父类的操作
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 返回当前电话号码的文本内容
	 * 
	 * @return 当前电话号码的文本内容
	 */
	public final String getPhone() {
		// Leading and trailing spaces are trimmed, although the 11-character input filter still
		// counts them while typing.
		return this.phoneInput.getText().toString().trim();
	}

	/**
	 * The enabled state is shown only by clickability and background: btn_green_x when clickable,
	 * addregardgetverify_btn_n when not.
	 */
	public final void setLoginEnabled(boolean enabled) {
		this.loginButton.setClickable(enabled);
		if (enabled) {
			this.loginButton.setBackgroundResource(R.drawable.btn_green_x);
		} else {
			this.loginButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	public final String getVerifyCode() {
		return this.registerCodeInput.getText().toString().trim();
	}

	/**
	 * Same pattern as setLoginEnabled, with btn_get_verifycode_x for the clickable look.
	 * isGetCodeEnabled reads back the flag set here.
	 */
	public final void setGetCodeEnabled(boolean enabled) {
		this.getVerifyCodeButton.setClickable(enabled);
		if (enabled) {
			this.getVerifyCodeButton.setBackgroundResource(R.drawable.btn_get_verifycode_x);
		} else {
			this.getVerifyCodeButton.setBackgroundResource(R.drawable.addregardgetverify_btn_n);
		}
	}

	public final boolean isGetCodeEnabled() {
		return this.getVerifyCodeButton.isClickable();
	}

	/**
	 * Set by showNoNetworkDialog and dismissed in onDestroy, so a shown dialog does not outlive
	 * this activity.
	 */
	public Dialog networkDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The application, screen metrics and session are read before any view is sized, since the
		// sizing below uses config.
		this.application = (EKDApp) this.getApplication();
		this.config = this.application.getScreenInfo();
		this.requestUrl = this.application.getSession();
		this.context = this;
		this.dialogBuilder = new AlertDialog.Builder(this);
		this.handler = new CountdownHandler(this, (byte) 0);
		
		Intent intent = this.getIntent();
		action = intent.getAction();
		this.includeLayout = (RelativeLayout) this.findViewById(R.id.include_layout);
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.login_title);
		this.topLeftLogo = (ImageView) this.findViewById(R.id.login_top_left_logo);
		this.titleNameImage = (ImageView) this.findViewById(R.id.login_title_name);
		this.titleText = (TextView) this.findViewById(R.id.login_title_text);
		this.accountTip = (TextView) this.findViewById(R.id.login_user_accunt_tip);
		this.passwordTip = (TextView) this.findViewById(R.id.login_user_password_tip);
		this.confirmPwdTip = (TextView) this.findViewById(R.id.login_user_confirm_pwd_tip);
		this.verifyCodeTip = (TextView) this.findViewById(R.id.login_user_verifycode_tip);
		this.accountLayout = (RelativeLayout) this.findViewById(R.id.user_account_layout);
		this.phoneInput = (EditText) this.findViewById(R.id.ed_loginphone);

		this.confirmPwdInput = (EditText) this.findViewById(R.id.ed_confirm_pwd);

		this.registerCodeInput = (EditText) this.findViewById(R.id.ed_verify_code_4_register);

		this.getVerifyCodeButton = (Button) this.findViewById(R.id.btn_get_verify_code);
		this.registerEntranceButton = (Button) this.findViewById(R.id.login_register_entrance);
		this.backImage = (ImageView) this.findViewById(R.id.login_title_back);
		this.passwordLayout = (RelativeLayout) this.findViewById(R.id.user_password_layout);
		this.confirmPwdLayout = (RelativeLayout) this.findViewById(R.id.user_confirm_pwd_layout);
		this.verifyCodeLayout = (RelativeLayout) this.findViewById(R.id.user_verify_code_layout);
		this.getVerifyCodeLayout = (RelativeLayout) this.findViewById(R.id.get_verify_code_layout);
		this.belowPwdLayout = (LinearLayout) this.findViewById(R.id.login_layout_below_pwd);
		this.belowConfirmPwdLayout = (LinearLayout) this.findViewById(R.id.login_layout_below_confirm_pwd);
		this.belowForgetPwdLayout = (LinearLayout) this.findViewById(R.id.login_layout_below_forgetpwd_register);
		this.forgetPwdLayout = (RelativeLayout) this.findViewById(R.id.forget_pwd_register_layout);

		// The shared layout also holds password, confirm-password, register and forgot-password
		// parts. This screen hides them and shows the verify-code, get-code and back controls.
		this.confirmPwdLayout.setVisibility(View.GONE);
		this.passwordLayout.setVisibility(View.GONE);

		this.registerEntranceButton.setVisibility(View.GONE);
		this.topLeftLogo.setVisibility(View.GONE);
		this.verifyCodeLayout.setVisibility(View.VISIBLE);
		this.backImage.setVisibility(View.VISIBLE);

		this.backImage.getLayoutParams().height = this.config.gapUnitSmall;
		this.backImage.getLayoutParams().width = this.config.gapUnitLarge;

		this.getVerifyCodeLayout.setVisibility(View.VISIBLE);
		this.belowForgetPwdLayout.setVisibility(View.VISIBLE);
		this.forgetPwdLayout.setVisibility(View.GONE);

		// pwdInput is looked up here from the ed_loginverifycode view, and PhoneInputWatcher
		// watches it.
		this.pwdInput = (EditText) this.findViewById(R.id.ed_loginverifycode);

		this.loginButton = (Button) this.findViewById(R.id.btn_loginphone);
		this.topMarginLayout = (LinearLayout) this.findViewById(R.id.login_top_margin_layout);
		this.layout3 = (LinearLayout) this.findViewById(R.id.login_layout3);

		this.progressImage = (ImageView) this.findViewById(R.id.login_progress);

		// Sizes are scaled from the metrics and truncated to int. Side padding is 0.6 × midInset,
		// so a midInset of 50 px gives 30 px per side. With a gapUnit of 100 px, the spacers below
		// are 30 px and 67 px high.
		this.includeLayout.setPadding((int) (config.midInset * 0.6f), 0, (int) (config.midInset * 0.6f), 0);
		this.topMarginLayout.getLayoutParams().height = this.config.midInset;
		this.layout3.getLayoutParams().height = (int) (this.config.gapUnit * 0.3f);

		this.belowPwdLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.3f);
		this.belowConfirmPwdLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.3f);
		this.belowForgetPwdLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.67f);
		this.titleLayout.getLayoutParams().height = this.config.gapUnit;

		this.topLeftLogo.getLayoutParams().height = this.config.gapUnitSmall;
		this.topLeftLogo.getLayoutParams().width = this.config.gapUnitLarge;

		// The width of "验证码" in the tip's font is given to the phone label, so the three-character
		// labels take equal width.
		int tempWidth = (int) this.verifyCodeTip.getPaint().measureText("验证码");

		this.accountTip.getLayoutParams().width = tempWidth;
		this.accountTip.setText("手机号");
		// Each input row is 0.9 × gapUnit high. With a gapUnit of 100 px that is 90 px, with the
		// get-code button at 87 px, the next button at 95 px and the forgot-password area at 140
		// px.
		this.accountLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.9f);
		this.passwordLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.9f);
		this.confirmPwdLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.9f);
		this.verifyCodeLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.9f);
		this.getVerifyCodeLayout.getLayoutParams().height = (int) (this.config.gapUnit * 0.9f);
		this.getVerifyCodeButton.getLayoutParams().height = (int) (this.config.gapUnit * 0.87f);

		this.loginButton.getLayoutParams().height = (int) (this.config.gapUnit * 0.95f);
		this.forgetPwdLayout.getLayoutParams().height = (int) (this.config.gapUnit * 1.4f);
		// "下一步" means next; the forgot-password title may still change to "注册" at the end of
		// onCreate.
		this.loginButton.setText("下一步");
		this.titleText.setText("忘记密码");

		// LengthFilter caps the phone number at 11 characters and the code at 6, cutting off
		// longer typed or pasted text.
		InputFilter[] mobileFilter = { new InputFilter.LengthFilter(11) };
		InputFilter[] verifyCodeFilter = { new InputFilter.LengthFilter(6) };
		this.phoneInput.setFilters(mobileFilter);
		this.phoneInput.setHintTextColor(this.getResources().getColor(R.color.content_light_light));
		this.registerCodeInput.setFilters(verifyCodeFilter);
		this.registerCodeInput.setHintTextColor(this.getResources().getColor(R.color.content_light_light));

		// Each of the three inputs gets its own watcher. The next button, the get-code button and
		// the back image then each get their own listener class.
		this.phoneInput.addTextChangedListener(new PhoneFieldWatcher(this, (byte) 0));
		this.pwdInput.addTextChangedListener(new PhoneInputWatcher(this, (byte) 0));
		this.registerCodeInput.addTextChangedListener(new CodeFieldWatcher(this, (byte) 0));
		
		this.loginButton.setOnClickListener(new UserIdentitySubmitListener(this, (byte) 0));
		this.getVerifyCodeButton.setOnClickListener(new VerifyCodeClickListener(this, (byte) 0));
		this.backImage.setOnClickListener(new UserIdentityActionListener(this, (byte) 0));

		// A linear interpolator keeps the spin at a constant speed instead of easing in and out.
		this.rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate_progress);
		LinearInterpolator lin = new LinearInterpolator();
		this.rotateAnimation.setInterpolator(lin);

		this.accountLayout.setVisibility(View.VISIBLE);
		this.titleNameImage.setVisibility(View.GONE);
		this.titleText.setVisibility(View.VISIBLE);
		// A null or empty action keeps the forgot-password title.
		if (action != null && !"".equals(action)) {
			this.titleText.setText("注册");
		}
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before super.onDestroy so none stays attached to the
		// destroyed window. Each is checked for null because it may never have been created.
		if (this.networkDialog != null) {
			this.networkDialog.dismiss();
		}
		if (this.progressTask != null) {
			if (this.progressTask.errorDialog != null) {
				this.progressTask.errorDialog.dismiss();
			}
		}
		super.onDestroy();
	}
}
