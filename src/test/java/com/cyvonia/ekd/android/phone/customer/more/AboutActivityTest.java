/*
 * Tests AboutActivity under Robolectric against a StandInServer, with device id D42 set on the app
 * before each test. checkVersion opens the screen, clicks the version row and waits for the
 * dialog; the version the server reports decides whether it offers an update, whose positive
 * button starts UpdateService with the server's APK URL. The other two tests drive the logo taps
 * and menu key that open a server-address dialog: with the right timing, confirming a new address
 * restarts SplashActivity on it; with a tap too soon, nothing opens.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.SplashActivity;
import com.cyvonia.ekd.android.phone.customer.splash.task.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/** About (view/AboutClickListener starts AboutActivity without extras). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D42");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static AlertDialog checkVersion() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
		about.findViewById(R.id.list_item_check_version).performClick();
		// The dialog appears only once the version check answers, so it is waited for rather than
		// read right after the click.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionIsDownloadedThroughUpdateService() throws Exception {
		// A version code one above the installed one gives the update offer; the next test's equal
		// code gives the up-to-date message.
		server.setVersion(app.getVersionCode() + 1, "9.9");
		AlertDialog dialog = checkVersion();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The service is started on the application, so the application's shadow records it;
		// apkurl is the server URL plus "/download/ekd-customer.apk".
		Intent download = shadowOf((Application) app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(server.url() + "/download/ekd-customer.apk", download.getStringExtra("apkurl"));
	}

	@Test
	public void theCurrentVersionNeedsNoUpdate() throws Exception {
		server.setVersion(app.getVersionCode(), "1.0");
		AlertDialog dialog = checkVersion();
		assertEquals("当前已是最新版本", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void theHiddenServerSwitchRestartsOnTheNewAddress() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
		// tap the logo, again after 3 to 6 seconds, then once more within a second; then the menu key
		about.findViewById(R.id.about_logo).performClick();
		// Moving lastMenuPressTime 4000 ms back stands in for real waiting; the tap check reads
		// that field.
		about.lastMenuPressTime -= 4000;
		about.findViewById(R.id.about_logo).performClick();
		about.findViewById(R.id.about_logo).performClick();
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText address = about.serverAddressEdit;
		// The address field starts with the server URL the app currently uses.
		assertEquals(server.url(), address.getText().toString());
		address.setText("http://127.0.0.1:9");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Confirming restarts SplashActivity with action and extra both named newHomeURL, and
		// finishes AboutActivity.
		Intent restart = shadowOf(about).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("newHomeURL", restart.getAction());
		assertEquals("http://127.0.0.1:9", restart.getStringExtra("newHomeURL"));
		assertTrue(about.isFinishing());
	}

	@Test
	public void aWrongTapSequenceOpensNothing() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
		// the second tap comes too soon
		about.findViewById(R.id.about_logo).performClick();
		about.findViewById(R.id.about_logo).performClick();
		about.findViewById(R.id.about_logo).performClick();
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Robolectric resets the latest dialog between tests, so null means this sequence opened
		// none.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
