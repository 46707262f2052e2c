/*
 * Robolectric tests of the register screen against a local test server. Get-code is enabled once a
 * valid phone is typed, and the server's code fills the field. Registering then stores a user id
 * and the phone on the app and starts the next screen with shouldSplash false. Malformed phones
 * and codes shorter than six digits are refused with toasts, and clearing the code field keeps
 * get-code enabled while register stays unclickable.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.settleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvonia.ekd.android.phone.customer.EKDApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/* the older register screen: phone + SMS code, then SplashTask hands on to the main screen */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static RegisterActivity open() {
		return Robolectric.buildActivity(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
	}

	@Test
	public void registersWithPhoneAndCodeThenMovesOn() throws Exception {
		RegisterActivity activity = open();
		activity.phoneEdit.setText("13955556666");
		assertTrue(activity.isGetVerifyCodeEnabled());
		activity.getVerifyCodeButton.performClick();
		// Waits for the server's code to land in the field before registering; six characters mark
		// it as filled in.
		settleUntil(() -> activity.getVerifyCode().length() == 6);
		assertTrue(activity.registerButton.isClickable());

		activity.registerButton.performClick();
		settleUntil(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertFalse(app.getUserId() == null || app.getUserId().isEmpty());
		assertEquals("13955556666", app.getBindMainUserPhone());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getBooleanExtra defaults to true, so a missing extra fails here just as a true one
		// would.
		assertFalse(next.getBooleanExtra("shouldSplash", true));
	}

	@Test
	public void refusesAnInvalidPhoneAndAShortCode() throws Exception {
		RegisterActivity activity = open();
		// 1395555666 has ten digits, one short of the 11 the phone check needs.
		activity.phoneEdit.setText("1395555666");
		activity.getVerifyCodeButton.performClick();
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());

		activity.phoneEdit.setText("13955556666");
		activity.verifyCodeEdit.setText("1234");
		activity.registerButton.performClick();
		assertEquals("验证码为6位数字，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/* clearing the code field leaves "获取验证码" usable while the phone is there */
	@Test
	public void getCodeStaysUsableWhenTheCodeIsCleared() {
		RegisterActivity activity = open();
		activity.phoneEdit.setText("13955556666");
		// Setting one character and then none takes the code from non-empty to empty, the change
		// this test checks.
		activity.verifyCodeEdit.setText("1");
		activity.verifyCodeEdit.setText("");

		assertTrue(activity.isGetVerifyCodeEnabled());
		assertFalse(activity.registerButton.isClickable());
	}
}
