/*
 * Robolectric tests of phone-and-password login against a local test server. The login button
 * stays unclickable with only the phone typed and turns clickable once a password is added. A
 * correct pair finishes the activity with a success toast and stores the user id and phone on the
 * app. A wrong password shows a failure dialog with the server's message and keeps the button
 * usable, and a malformed phone is refused by a toast before any request.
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

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	private static void type(LoginActivity activity, String phone, String pwd) {
		((EditText) activity.findViewById(R.id.ed_loginphone)).setText(phone);
		((EditText) activity.findViewById(R.id.ed_loginverifycode)).setText(pwd);
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		LoginActivity activity = open();
		((EditText) activity.findViewById(R.id.ed_loginphone)).setText("13700137001");
		assertFalse(activity.loginButton.isClickable());
		((EditText) activity.findViewById(R.id.ed_loginverifycode)).setText("ekd123456");
		assertTrue(activity.loginButton.isClickable());

		activity.loginButton.performClick();
		settleUntil(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9001", app.getUserId());
		assertEquals("13700137001", app.getBindMainUserPhone());
	}

	@Test
	public void wrongPasswordShowsTheFailureDialog() throws Exception {
		LoginActivity activity = open();
		type(activity, "13700137001", "wrong-pwd");
		activity.loginButton.performClick();
		// activity.dialog is set when the failure answer is shown, so it marks the request as
		// finished.
		settleUntil(() -> activity.dialog != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.login_fail), shadowOf(dialog).getTitle().toString());
		assertEquals("密码错误", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		assertTrue(activity.loginButton.isClickable());
	}

	@Test
	public void refusesAnInvalidPhoneWithoutAsking() throws Exception {
		LoginActivity activity = open();
		// 23700137001 has 11 digits but starts with 2, so it breaks the rule that a phone starts
		// with 1.
		type(activity, "23700137001", "ekd123456");
		activity.loginButton.performClick();
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A null dialog means no request was answered, because the phone was refused first.
		assertEquals(null, activity.dialog);
	}
}
