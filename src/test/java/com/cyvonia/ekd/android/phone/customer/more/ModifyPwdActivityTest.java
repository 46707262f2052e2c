/*
 * Exercises the password change screen against a StandInServer for device D42 and user 9001. Each
 * test opens ModifyPwdActivity with an Intent whose action selects what happens after success. A
 * null action just closes the screen. "logout" also logs the user out and restarts SplashActivity.
 * The refusals test walks the checks in the order the screen applies them: local checks first,
 * with immediate toasts, then the server's rejection of a wrong old password, shown as an
 * AlertDialog.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.SplashActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPwdActivity;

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

/**
 * Change the password. UserInfoItemClickListener starts ModifyPwdActivity without extras (its row is hidden);
 * with the action "logout" the app logs out afterwards and restarts at SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D42");
		// The password change is made for this user. The logout test later checks that this id has
		// been cleared.
		app.setUserId("9001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * new Intent(null) yields an Intent with no action, which is the case the tests use for a
	 * plain change without logout.
	 */
	private static ModifyPwdActivity open(String action) {
		return Robolectric.buildActivity(ModifyPwdActivity.class, new Intent(action)).setup().get();
	}

	/**
	 * All three fields are set before every click, so each submission replaces the earlier values
	 * instead of keeping any of them.
	 */
	private static void submit(ModifyPwdActivity activity, String oldPwd, String pwd, String confirm) {
		((EditText) activity.findViewById(R.id.edt_oldpwd)).setText(oldPwd);
		((EditText) activity.findViewById(R.id.edt_newpwd)).setText(pwd);
		((EditText) activity.findViewById(R.id.edt_confirmpwd)).setText(confirm);
		activity.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void changeThePassword() throws Exception {
		final ModifyPwdActivity activity = open(null);
		submit(activity, "ekd123456", "new123456", "new123456");
		// The screen finishes itself on success. The toast is read only after that, once it must
		// have been shown.
		waitUntil(() -> activity.isFinishing());
		assertEquals("密码修改成功，请牢记新密码。", ShadowToast.getTextOfLatestToast());
		// Nothing is started, so without the logout action the app does not restart.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void changeThePasswordThenLogOut() throws Exception {
		final ModifyPwdActivity activity = open("logout");
		submit(activity, "ekd123456", "new123456", "new123456");
		// Here the test waits for the logout toast instead, because logging out is the last step
		// of this flow.
		waitUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// The restart Intent carries the "logout" action and the device_id extra, holding the D42
		// set in startServer.
		assertEquals("logout", restart.getAction());
		assertEquals("D42", restart.getStringExtra("device_id"));
		assertNull(app.getUserId());
	}

	@Test
	public void refusals() throws Exception {
		final ModifyPwdActivity activity = open(null);
		submit(activity, "", "new123456", "new123456");
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
		// The empty old password is refused first. The mismatch is then checked before the length:
		// "new123456" against "new654321" fails here.
		submit(activity, "ekd123456", "new123456", "new654321");
		assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
		// Both entries match, but "new12" has 5 characters, which is below the minimum of 6, so it
		// is refused locally.
		submit(activity, "ekd123456", "new12", "new12");
		assertEquals("密码长度不小于6个字符", ShadowToast.getTextOfLatestToast());

		// "wrong1234" passes every local check and reaches the server. The server's refusal
		// arrives as a dialog rather than a toast, and the screen stays open.
		submit(activity, "wrong1234", "new123456", "new123456");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("原密码错误", shadowOf(failure).getMessage().toString());
		assertFalse(activity.isFinishing());
	}
}
