/*
 * Tests the phone check and password setting under Robolectric against a StandInServer started
 * before each test and stopped after it. openIdentity builds UserIndentityActivity with an
 * optional action; proveThePhone enters a number, requests the 6-digit code, submits it and
 * returns the intent that starts SetNewPwdActivity; setPassword builds that activity from the
 * intent and submits two passwords. The first two tests chain these for a reset and a registration
 * and then log in with the new password; the last two check the refusal toasts for a short code, a
 * bad phone number and bad passwords.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.settleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/* forgotten password and register: UserIndentityActivity proves the phone, SetNewPwdActivity sets the password */
@RunWith(RobolectricTestRunner.class)
public class UserIndentityActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		// The application object is where a login leaves its user id, which the tests read back.
		app = (EKDApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* as LoginActivity's "忘记密码" (OpenIdentityOnClick) or "注册" (RegisterClickListener, action "register") opens it */
	private static UserIndentityActivity openIdentity(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserIndentityActivity.class);
		// The action is null for a reset and "register" for registration;
		// registersANewPhoneWithAPassword checks that it is carried on to SetNewPwdActivity.
		intent.putExtra("request_url", EKDApp.getSession());
		intent.setAction(action);
		return Robolectric.buildActivity(UserIndentityActivity.class, intent).setup().get();
	}

	/* gets the SMS code for the phone (it is filled in) and sends it with "下一步" */
	private static Intent proveThePhone(UserIndentityActivity identity, String phone) throws Exception {
		((EditText) identity.findViewById(R.id.ed_loginphone)).setText(phone);
		identity.findViewById(R.id.btn_get_verify_code).performClick();
		// settleUntil waits for the code field to hold 6 characters; the assertion after it fails
		// the test if the wait ended without that.
		settleUntil(() -> identity.getVerifyCode().length() == 6);
		assertEquals(6, identity.getVerifyCode().length());

		identity.loginButton.performClick();
		// Waiting for the activity to finish ensures the start of SetNewPwdActivity has been
		// recorded before it is read.
		settleUntil(identity::isFinishing);
		Intent next = shadowOf(identity).getNextStartedActivity();
		assertEquals(SetNewPwdActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static SetNewPwdActivity setPassword(Intent next, String pwd, String confirm) {
		SetNewPwdActivity setPwd = Robolectric.buildActivity(SetNewPwdActivity.class, next).setup().get();
		setPwd.newPwdEdit.setText(pwd);
		setPwd.confirmPwdEdit.setText(confirm);
		// Checking clickability first separates a disabled button from a refused submit.
		assertTrue(setPwd.submitButton.isClickable());
		setPwd.submitButton.performClick();
		return setPwd;
	}

	@Test
	public void forgottenPasswordIsResetAndLoginWorksWithTheNewOne() throws Exception {
		Intent next = proveThePhone(openIdentity(null), "13700137001");
		// The server answers this phone with account 9001, which later becomes the app's user id.
		assertEquals("9001", next.getStringExtra("accid"));

		SetNewPwdActivity setPwd = setPassword(next, "newpwd888", "newpwd888");
		settleUntil(setPwd::isFinishing);
		assertEquals("重设密码成功", ShadowToast.getTextOfLatestToast());
		Intent toLogin = shadowOf(setPwd).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// LoginActivity opens with the phone taken from the reset's intent, so only the new
		// password is typed.
		assertEquals("13700137001", login.getPhone());
		((EditText) login.findViewById(R.id.ed_loginverifycode)).setText("newpwd888");
		login.loginButton.performClick();
		settleUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9001", app.getUserId());
	}

	@Test
	public void registersANewPhoneWithAPassword() throws Exception {
		Intent next = proveThePhone(openIdentity("register"), "13912345678");
		assertEquals("register", next.getAction());

		SetNewPwdActivity setPwd = setPassword(next, "abc12345", "abc12345");
		settleUntil(setPwd::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registration alone leaves a non-empty user id in the app, before any login.
		assertFalse(app.getUserId() == null || app.getUserId().isEmpty());

		// A blank intent prefills nothing, so both phone and password are typed.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		((EditText) login.findViewById(R.id.ed_loginphone)).setText("13912345678");
		((EditText) login.findViewById(R.id.ed_loginverifycode)).setText("abc12345");
		login.loginButton.performClick();
		settleUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAShortCodeAndAnInvalidPhone() throws Exception {
		UserIndentityActivity identity = openIdentity(null);
		((EditText) identity.findViewById(R.id.ed_loginphone)).setText("13700137001");
		((EditText) identity.findViewById(R.id.ed_verify_code_4_register)).setText("12345");
		// The code field is typed directly without requesting a code; 5 digits are refused by a
		// toast.
		identity.loginButton.performClick();
		assertEquals("验证码为6位数字，请重新输入", ShadowToast.getTextOfLatestToast());

		((EditText) identity.findViewById(R.id.ed_loginphone)).setText("1370013700");
		identity.findViewById(R.id.btn_get_verify_code).performClick();
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(identity.isFinishing());
	}

	@Test
	public void refusesMismatchedOrShortNewPasswords() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPwdActivity.class);
		intent.putExtra("accid", "9001");
		intent.putExtra("phonenum", "13700137001");
		// SetNewPwdActivity is built straight from an intent holding accid and phonenum, skipping
		// the phone check.
		SetNewPwdActivity setPwd = setPassword(intent, "newpwd888", "newpwd889");
		assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());

		setPwd.newPwdEdit.setText("abc");
		setPwd.confirmPwdEdit.setText("abc");
		// "abc" has 3 characters, under the 6 required.
		setPwd.submitButton.performClick();
		assertEquals("密码长度不小于6个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(setPwd.isFinishing());
		// Neither refusal finished the activity or started another.
		assertNull(shadowOf(setPwd).getNextStartedActivity());
	}
}
