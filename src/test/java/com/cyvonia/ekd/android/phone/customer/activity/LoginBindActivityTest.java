/*
 * Robolectric tests of the device-binding screen against a local test server; open passes
 * EKDApp.getSession() as the request_url extra. The bind test types a phone, asks for a code and
 * waits for its six digits, then binds. It expects a non-empty device id, the phone stored on the
 * app, and a next screen started with shouldSplash false. The second test checks the toasts for a
 * malformed phone and a code shorter than six digits.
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

@RunWith(RobolectricTestRunner.class)
public class LoginBindActivityTest {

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

	/* nothing in the tree starts it: opened with the server settings, as its onCreate reads them */
	private static LoginBindActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindActivity.class);
		intent.putExtra("request_url", EKDApp.getSession());
		return Robolectric.buildActivity(LoginBindActivity.class, intent).setup().get();
	}

	@Test
	public void bindsTheDeviceThenMovesOnToTheMainScreen() throws Exception {
		LoginBindActivity activity = open();
		activity.phoneEdit.setText("13700137001");
		activity.verifyLayout.performClick();
		// getVerifyCode reads the code field; six characters mean the server's code has been
		// filled in.
		settleUntil(() -> activity.getVerifyCode().length() == 6);
		assertEquals(6, activity.getVerifyCode().length());

		activity.bindButton.performClick();
		settleUntil(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertFalse(app.getBindDeviceId() == null || app.getBindDeviceId().isEmpty());
		assertEquals("13700137001", app.getBindMainUserPhone());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The default of true makes this assertion fail when the extra is missing, so it must be
		// present and false.
		assertFalse(next.getBooleanExtra("shouldSplash", true));
	}

	@Test
	public void refusesAnInvalidPhoneAndAShortCode() throws Exception {
		LoginBindActivity activity = open();
		// Five digits fail the 11-digit phone check, and the toast comes before any request.
		activity.phoneEdit.setText("12345");
		activity.verifyLayout.performClick();
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());

		activity.phoneEdit.setText("13700137001");
		activity.codeEdit.setText("123");
		activity.bindButton.performClick();
		assertEquals("验证码为6位数字，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
