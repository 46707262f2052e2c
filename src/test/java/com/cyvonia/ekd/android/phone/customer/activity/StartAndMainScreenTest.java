/*
 * Robolectric tests that drive the customer app's launch path (splash, first-run guide, later
 * runs, failures and the update offer), its main screen (tabs, badge, verify prompt, call records,
 * leaving, closing) and its crash handler against a StandInServer. Each test gets a fresh server
 * from the @Before method, and the @After method stops it. The helpers build activities from the
 * same intents the app would send and advance the paused main looper. They use settleUntil to wait
 * for work that finishes off the main thread. Tests that need a later run call firstRunDone first,
 * so a device id and the guide's first visit already exist.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.settleUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.CrashHandler;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.more.AboutActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPwdActivity;
import com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedOrderInfoActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.splash.task.service.UpdateService;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.tutorial.GuideActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/**
 * The start (SplashActivity from the launcher, first run, later runs, failures, update), the main screen
 * (EKDActivity: tabs, badge, verify prompt, the call-out record, leaving, closing on logout/server change) and the
 * crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainScreenTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	/**
	 * Replaced for each test, so no server state carries from one test to the next.
	 */
	private StandInServer server;
	/**
	 * The Robolectric application, cast to EKDApp; a different application class in the manifest
	 * would fail here with a ClassCastException.
	 */
	private EKDApp app;

	@Before
	public void startServer() throws Exception {
		// The port argument is 0; tests reach the server only through url(), never through a fixed
		// port.
		server = StandInServer.start(0);
		// All settings the tests read or reset (device id, user id, district version, download
		// flag) go through this one application object.
		app = (EKDApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// ---------------------------------------------------------------- helpers

	/** The launcher's intent for the app, with the stand-in's address as the homeurl setting; the splash's 1 s wait passed. */
	private SplashActivity launch() {
		// Saved before the activity is built, because setup() runs create through resume at once
		// and the splash must already find the address.
		new PreferenceStore().save(app, "homeurl", server.url());
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() moves the activity through create, start, postCreate, resume and visible in one
		// call.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// The main looper is paused under Robolectric, so this advances its clock by one second
		// and runs every task posted with a delay due by then.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return splash;
	}

	/** Launches and returns the screen the splash goes on to. */
	private Intent launchUntilNextScreen() throws Exception {
		SplashActivity splash = launch();
		// A finishing splash has started its next screen; waiting on that avoids reading the queue
		// before the intent is there.
		settleUntil(() -> splash.isFinishing());
		// Each call takes one intent off the shadow's queue, so a second call returns the next one
		// or null.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The first run done (device id, guide seen), as the app leaves it. */
	private void firstRunDone() throws Exception {
		// The assertion makes a broken first run fail here, in the setup step, rather than later
		// in the test that needs it.
		assertEquals(GuideActivity.class.getName(), launchUntilNextScreen().getComponent().getClassName());
	}

	/** The main screen as SplashTask starts it, for a known user on a registered device. */
	private ActivityController<EKDActivity> mainScreen() {
		// Set directly because no splash runs before this screen.
		ServerConfig.serverUrl = server.url();
		app.setImageLoader(ImageLoader.getInstance(app)); // as SplashTask does
		// Filled in only when absent, so a device id from firstRunDone is kept; on a fresh app the
		// ids become D42 and 9001, the same ids addWaybill posts.
		if (app.getBindDeviceId() == null)
			app.setBindDeviceId("D42");
		if (app.getUserId() == null)
			app.setUserId("9001");
		// Both extras false: the screen neither shows the splash nor asks for the phone to be
		// verified.
		Intent intent = new Intent().putExtra("shouldSplash", false).putExtra("verifycellphone", false);
		return Robolectric.buildActivity(EKDActivity.class, intent).setup();
	}

	private JSONObject post(ApiEndpoint endpoint, JSONObject body) throws Exception {
		// The URL is built from the session's endpoint table, so these posts seed the server the
		// same way the app's own requests reach it.
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(endpoint));
		post.setEntity(new StringEntity(body.toString(), "UTF-8"));
		// Returns the server's JSON answer; the order test reads its orderid from it.
		return new HttpRequest(post).execute();
	}

	/** A bottom tab (the badge wraps the second one in a frame of its own). */
	private static View tab(EKDActivity main, int i) {
		View v = main.tabBar.getChildAt(i);
		// For the wrapped second tab this returns the tab inside the frame, not the frame, so
		// clicks and isClickable checks hit the tab itself.
		return v instanceof FrameLayout ? ((ViewGroup) v).getChildAt(0) : v;
	}

	/**
	 * Depth-first search in child order; returns the first Button found at any depth, or null when
	 * the group holds none.
	 */
	private static View buttonIn(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			View found = child instanceof android.widget.Button ? child
					: child instanceof ViewGroup ? buttonIn((ViewGroup) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private void disconnected() {
		// With no active network info, the app's connectivity check sees no connection; the
		// setting stays until the next test's fresh environment.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The status System.exit is called with while the action runs (stopped there, so the test run goes on). */
	private static Integer exitStatusOf(Runnable action) {
		// A one-element array, because the anonymous SecurityManager can only capture effectively
		// final locals but must record the code.
		final Integer[] status = { null };
		SecurityManager before = System.getSecurityManager();
		// Both checkPermission overrides allow everything, so installing the manager does not
		// block the test's own file, reflection or thread work.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				// Throwing keeps System.exit from halting the JVM; the exception is raised in
				// whichever thread called exit, and the status is recorded first either way.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (RuntimeException stopped) {
			// Only an exception that comes from a blocked exit is swallowed; any other failure in
			// the action is rethrown, so assertions inside it still fail the test.
			if (status[0] == null)
				throw stopped;
		} finally {
			// Restored in finally, so later tests run without this manager even when the action
			// throws.
			System.setSecurityManager(before);
		}
		return status[0];
	}

	private static Integer exitStatusOfClick(final Dialog dialog, final int button) {
		return exitStatusOf(() -> {
			((AlertDialog) dialog).getButton(button).performClick();
			shadowOf(getMainLooper()).idle();
		});
	}

	// ---------------------------------------------------------------- 1. the start

	@Test
	public void firstRunGetsADeviceIdUpdatesTheDistrictsAndShowsTheGuide() throws Exception {
		// The first run: no device id yet, so the splash registers one and goes to the guide.
		Intent next = launchUntilNextScreen();
		assertEquals(server.url(), ServerConfig.serverUrl);
		assertTrue(app.getBindDeviceId().startsWith("D"));
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("shouldSplash", true));
		assertFalse(next.getBooleanExtra("verifycellphone", true));
		// The district update finishes after the splash has handed off, so its version is awaited
		// before the cached list size is checked.
		settleUntil(() -> app.getDistrictVersion() == 5120459291957919800L);
		assertEquals(5120459291957919800L, app.getDistrictVersion());
		assertEquals(15, app.getCachedList().size());

		// the guide: four pages, the last one's button opens the main screen with the splash's extras
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Selects the fourth and last page; idling lets the pager lay it out before its button is
		// looked up.
		pager.setCurrentItem(3);
		shadowOf(getMainLooper()).idle();
		// buildIn searches the whole pager, so this clicks the first Button among the pages the
		// pager currently holds.
		buttonIn(pager).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(EKDActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(main.getBooleanExtra("verifycellphone", true));
		// The guide closes itself once it opens the main screen.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void swipingOnFromTheLastGuidePageOpensTheMainScreenOnce() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		pager.setCurrentItem(3);
		shadowOf(getMainLooper()).idle();
		// one swipe to the left: the finger goes down, then moves in several steps past the 80 px threshold
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int x : new int[] { 200, 150, 100 }) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		assertEquals(EKDActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// A second start would be left in the queue; null here proves there is none.
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aLaterRunForwardsLoadsTheAddressBookAndGoesStraightToTheMainScreen() throws Exception {
		// A first run must exist, so this launch is a later run with a registered device.
		firstRunDone();
		String device = app.getBindDeviceId();
		app.setUserId("9001");
		// Seeds an address for this device and user, so the later run has an address book to load.
		post(ApiEndpoint.AddAddress, new JSONObject().put("deviceid", device).put("userid", "9001").put("name", "张三")
				.put("phoneno", "13700137001").put("province", "广东省").put("city", "广州市").put("address", "天河路1号"));

		Intent next = launchUntilNextScreen();
		assertEquals(EKDActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("verifycellphone", true));
		// A later run keeps the device id the first run registered.
		assertEquals(device, app.getBindDeviceId());
		// The address book is loaded after the splash finishes, so it is awaited separately.
		settleUntil(() -> app.loadAddressJson() != null);
		assertTrue(app.loadAddressJson().contains("天河路1号"));

		// the main screen it opens, with its four tabs
		EKDActivity main = Robolectric.buildActivity(EKDActivity.class, next).setup().get();
		// The tab bar as built by the main screen: four tabs, with the first page shown and the
		// first title visible.
		assertEquals(4, ((ViewGroup) main.tabBar).getChildCount());
		assertFalse(main.pages[0].isHidden());
		assertEquals(View.VISIBLE, main.titleLayouts[0].getVisibility());
	}

	@Test
	public void anUnknownDeviceResetsTheSettingsAndRestartsAtTheSplash() throws Exception {
		firstRunDone();
		// Any device id the server does not know triggers the same reset path.
		app.setBindDeviceId("D-unknown"); // the stand-in answers 101 at MobileForward
		app.setUserId("9001");
		// Clears kill records from earlier tests, so wasKilled below reflects only this launch.
		ShadowProcess.clearKilledProcesses();

		SplashActivity splash = launch();
		settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请求失败，设备未注册，请重新启动", ShadowToast.getTextOfLatestToast());
		// Both ids are cleared, so the restarted splash begins as a first run.
		assertNull(app.getBindDeviceId());
		assertNull(app.getUserId());
		Intent restart = shadowOf(splash).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void anotherFailureShowsTheErrorDialogWhoseButtonEndsTheApp() throws Exception {
		firstRunDone();
		// Stopping the server makes every request fail; unlike the unknown-device case, nothing is
		// reset and the splash stays open.
		server.stop();
		SplashActivity splash = launch();
		settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("失败", shadowOf(error).getTitle().toString());
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The dialog's button ends the app with exit status 0.
		assertEquals(Integer.valueOf(0), exitStatusOfClick(error, DialogInterface.BUTTON_POSITIVE));

		// the first run fails the same way at DeviceID
		app.resetSettings();
		// Without the reset, the old dialog would still be the latest one, and the wait below
		// would pass at once.
		ShadowAlertDialog.reset();
		launch();
		settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The failed first run leaves no device id behind.
		assertNull(app.getBindDeviceId());
	}

	@Test
	public void withoutANetworkTheSplashOffersTheSettingsOrTheExit() throws Exception {
		disconnected();
		// The network check runs during launch, so the dialog already exists without any settling.
		SplashActivity splash = launch();
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有检测到网络连接", shadowOf(offline).getTitle().toString());
		assertEquals("是否对网络进行设置？", shadowOf(offline).getMessage().toString());
		// No device id, because no request was made without a network.
		assertNull(app.getBindDeviceId());

		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		// The negative button exits with status 0.
		assertEquals(Integer.valueOf(0), exitStatusOfClick(offline, DialogInterface.BUTTON_NEGATIVE));

		// cancelled, the splash closes
		SplashActivity again = launch();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	// ---------------------------------------------------------------- 2. the update

	/** The later run's splash showing the update dialog for version 2. */
	private Dialog updateOffered(SplashActivity[] splash) throws Exception {
		// Offering an update needs a later run, and the server advertises a versionCode one above
		// the installed one.
		firstRunDone();
		server.setVersion(app.getVersionCode() + 1, "2.0");
		// Passed back through the array, because the method's return value is the dialog.
		splash[0] = launch();
		settleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("软件版本更新", ((TextView) update.findViewById(R.id.dialog_template_title_text)).getText().toString());
		assertEquals("是否更新", ((TextView) update.findViewById(R.id.dialog_body_text)).getText().toString());
		// While the offer is open, the splash waits and starts nothing.
		assertFalse(splash[0].isFinishing());
		return update;
	}

	@Test
	public void aNewerVersionIsDownloadedByUpdateServiceUnderItsNotification() throws Exception {
		SplashActivity[] splash = new SplashActivity[1];
		Dialog update = updateOffered(splash);
		// Confirming starts the download service and then goes on to the main screen.
		update.findViewById(R.id.dialog_template_button_positive).performClick();
		assertFalse(update.isShowing());
		// The service intent is read from the Application's shadow, the context that receives the
		// start.
		Intent download = shadowOf((Application) app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(server.url() + "/download/ekd-customer.apk", download.getStringExtra("apkurl"));
		assertEquals(EKDActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash[0].isFinishing());

		// the service: its notification while the APK comes from the stand-in, then the installer
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification is posted under id 0.
		Notification started = shadowOf(nm).getNotification(0);
		assertNotNull(started);
		// The flag is set while the download runs and cleared at its end; waiting for it to clear
		// means the APK has been written.
		assertTrue(app.isDownloadRun());
		settleUntil(() -> !app.isDownloadRun());
		assertFalse(app.isDownloadRun());
		Intent install = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("ekd.apk", apk.getName());
		// ISO-8859-1 maps each byte to exactly one char, so the binary archive can be searched for
		// the text of its manifest entry name.
		assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "ISO-8859-1").contains("AndroidManifest.xml"));
		// The notification's RemoteViews are inflated into a throwaway parent to read the texts
		// the service left in them.
		View progress = started.contentView.apply(app, new FrameLayout(app));
		assertEquals("更新下载完成！",
				((TextView) progress.findViewById(R.id.update_notification_progresstext)).getText().toString());
		// After completion, the progress block is hidden and only the completion text stays.
		assertEquals(View.GONE, progress.findViewById(R.id.update_notification_progressblock).getVisibility());
	}

	@Test
	public void cancellingTheUpdateGoesOnAndARunningDownloadIsNotStartedTwice() throws Exception {
		SplashActivity[] splash = new SplashActivity[1];
		final Dialog offered = updateOffered(splash);
		offered.findViewById(R.id.dialog_template_button_negative).performClick();
		assertFalse(offered.isShowing());
		// Cancelling starts no service, yet the main screen still opens.
		assertNull(shadowOf((Application) app).getNextStartedService());
		assertEquals(EKDActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());

		// a download already running: "下载" only says so
		app.setDownloadRun(true);
		splash[0] = launch();
		// Waits for a new dialog object, because the earlier, now-dismissed offer is still the
		// latest until the new one is shown.
		settleUntil(() -> ShadowDialog.getLatestDialog() != offered);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_template_button_positive).performClick();
		assertEquals("正在下载更新...", ShadowToast.getTextOfLatestToast());
		// With a download running, the positive button starts no second service and only shows a
		// toast.
		assertNull(shadowOf((Application) app).getNextStartedService());
		assertEquals(EKDActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 3. the main screen

	@Test
	public void theFourTabsSwitchPageAndTitle() throws Exception {
		EKDActivity main = mainScreen().get();
		// The order 1, 2, 3, 0 enters and leaves every tab once and ends back on the first.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			tab(main, i).performClick();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // from 寄件 after 800 ms (its page has no view)
			for (int j = 0; j < 4; j++) {
				// For i = 2, pages 0, 1 and 3 must be hidden, title 2 VISIBLE and the others GONE,
				// and only tab 2 unclickable, so the current tab cannot be clicked again.
				assertEquals("tab " + i + " page " + j, i != j, main.pages[j].isHidden());
				assertEquals("tab " + i + " title " + j, i == j ? View.VISIBLE : View.GONE,
						main.titleLayouts[j].getVisibility());
				assertEquals(i != j, tab(main, j).isClickable());
			}
		}
	}

	/**
	 * What the badge shows. Its background is a bitmap drawn from a BadgeView: the rating tag, which has no text,
	 * or a number on tab_unread_bg (Robolectric draws no glyphs, but each character takes 1 px beside the 2 x 5 px
	 * padding).
	 */
	private static String badge(EKDActivity main) {
		// isShown is false when the badge or any of its ancestors is not visible.
		if (!main.tabBadge.isShown())
			return "hidden";
		// Width minus the 10 px of padding: a bitmap 11 px wide reads as "1 characters", and one
		// 10 px wide as the rating tag.
		int characters = ((BitmapDrawable) main.tabBadge.getBackground()).getBitmap().getWidth() - 10;
		return characters == 0 ? "rating tag" : characters + " characters";
	}

	private void addWaybill(String companyId, String waybillNo) throws Exception {
		// Posted under the ids mainScreen sets on a fresh app, so the waybill belongs to this
		// screen's user.
		post(ApiEndpoint.AddWaybill, new JSONObject().put("deviceid", "D42").put("userid", "9001")
				.put("companyid", companyId).put("waybillno", waybillNo));
	}

	@Test
	public void theMyExpressesBadgeShowsTheRemindCount() throws Exception {
		final EKDActivity main = mainScreen().get();
		// The badge view is created after setup, so it is awaited before it is read.
		settleUntil(() -> main.tabBadge != null);
		assertEquals("hidden", badge(main)); // nothing new, nothing to rate
		// The badge's parent frame holds the second tab as its first child, which is why tab()
		// unwraps frames.
		assertSame(main.tabBar.getSecondTab(), ((ViewGroup) main.tabBadge.getParent()).getChildAt(0));

		// a waybill on its way with news: the tag, at the next tab switch
		addWaybill("1001", "205100000001");
		// The remind count is refreshed at a tab switch, so a click is what makes the new waybill
		// show.
		tab(main, 3).performClick();
		settleUntil(() -> main.tabBadge.isShown());
		assertEquals("rating tag", badge(main));

		// a signed one waits for its rating: the count
		addWaybill("1001", "205100000002");
		tab(main, 2).performClick();
		settleUntil(() -> badge(main).endsWith("characters"));
		assertEquals("1 characters", badge(main));
	}

	@Test
	public void theBadgeRules() throws Exception {
		EKDActivity main = mainScreen().get();
		settleUntil(() -> main.tabBadge != null);
		// Each case is fed through the handler as RemindCount's answer would be. The waiting count
		// wins over the tracking flag: 9 shows one character; 12 shows three, although the flag is
		// set; 0 with the flag set shows the tag; 0 without it hides the badge.
		int[] counts = { 9, 12, 0, 0 };
		boolean[] news = { false, true, true, false };
		String[] shown = { "1 characters", "3 characters" /* ··· */, "rating tag", "hidden" };
		for (int i = 0; i < counts.length; i++) {
			Bundle answer = new Bundle(); // as RemindCountCallback hands RemindCount's answer on
			answer.putInt("waitingratecount", counts[i]);
			answer.putBoolean("trackingrec", news[i]);
			// Message what 0 with the Bundle as obj; idling runs the handler before the badge is
			// read.
			main.remindHandler.obtainMessage(0, answer).sendToTarget();
			shadowOf(getMainLooper()).idle();
			assertEquals(shown[i], badge(main));
		}
	}

	// ---------------------------------------------------------------- 4. the verify-phone prompt

	@Test
	public void anUnknownUserIsAskedToVerifyThePhone() throws Exception {
		firstRunDone();
		// Any user id the server does not know triggers the same path.
		app.setUserId("8888"); // not a user of the stand-in: MobileForward says verifycellphone
		Intent next = launchUntilNextScreen();
		// The splash passes the verify flag through to the main screen's intent.
		assertTrue(next.getBooleanExtra("verifycellphone", false));

		EKDActivity main = Robolectric.buildActivity(EKDActivity.class, next).setup().get();
		// The prompt is shown during setup, so it is already the latest dialog.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("为了方便快递员与您联系，请先验证手机号。", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
		prompt.findViewById(R.id.dialog_btnconfirm).performClick();
		assertFalse(prompt.isShowing());
		assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 5. after a call

	private List<JSONObject> calls() {
		// The server's record of reported calls, read by reflection from its nearbyApi field; each
		// entry is the JSON body of one report.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "nearbyApi"), "calls");
	}

	@Test
	public void afterCallingACourierTheCallIsRecordedAndHisAgreementCreatesTheOrder() throws Exception {
		DialingExpressInfo dialled = new DialingExpressInfo(); // as the call listeners leave it
		// Type 2 is the courier case; type 1 in the next test is the branch case, which asks
		// nothing.
		dialled.setType(2);
		dialled.setCompanyId("1001");
		dialled.setCourierId("3001");
		dialled.setPhoneNo("13800138001");
		app.setDialingExpress(dialled);
		EKDActivity main = mainScreen().get();

		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("快递员是否同意来取件？", ((TextView) asked.findViewById(R.id.tv_content)).getText().toString());
		// The dialing record is consumed as soon as the screen handles it, so it cannot prompt a
		// second time.
		assertNull(app.getDialingExpress());
		// Ten seconds of looper time let any delayed report run before its arrival at the server
		// is awaited.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		settleUntil(() -> calls().size() == 1);
		assertEquals("3001", calls().get(0).getString("courierid"));
		assertEquals("13800138001", calls().get(0).getString("phoneno"));

		// Confirming creates an order on the server and opens it for the user to complete.
		asked.findViewById(R.id.dialog_btnconfirm).performClick();
		assertFalse(asked.isShowing());
		settleUntil(() -> ShadowToast.showedToast("已预约快递员，请在快递员上门之前补充面单信息～"));
		assertEquals("已预约快递员，请在快递员上门之前补充面单信息～", ShadowToast.getTextOfLatestToast());
		IntentForResult order = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UncollectedOrderInfoActivity.class.getName(), order.intent.getComponent().getClassName());
		// Request code 3 is the one the main screen uses for the order it opens here.
		assertEquals(3, order.requestCode);
		assertTrue(order.intent.getStringExtra("orderid").length() > 0);
	}

	@Test
	public void aCallToABranchIsOnlyRecorded() throws Exception {
		DialingExpressInfo dialled = new DialingExpressInfo();
		dialled.setType(1);
		dialled.setCompanyId("1001");
		dialled.setBranchId("2001");
		dialled.setPhoneNo("02038880001");
		app.setDialingExpress(dialled);
		mainScreen();
		// No dialog for a branch call, yet the call is still reported.
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		settleUntil(() -> calls().size() == 1);
		assertEquals("2001", calls().get(0).getString("branchid"));
	}

	// ---------------------------------------------------------------- 6. leaving, the network

	@Test
	public void backTwiceWithinFourSecondsLeaves() throws Exception {
		EKDActivity main = mainScreen().get();
		// Clears kill records from earlier tests, so wasKilled reflects only the presses below.
		ShadowProcess.clearKilledProcesses();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// too late: asked again
		main.lastBackPressTime -= 4001;
		// Reset so the assertion below sees the toast from the second press, not the one left by
		// the first.
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// Pressed again within the window: the screen finishes and the process is killed.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void withoutANetworkTheMainScreenOffersTheSettingsOrTheExit() throws Exception {
		ActivityController<EKDActivity> controller = mainScreen();
		EKDActivity main = controller.get();
		// Disconnected only after setup, and the pause and resume that follow run the screen's
		// network check again.
		disconnected();
		controller.pause().resume();
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有检测到网络连接", shadowOf(offline).getTitle().toString());
		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		ShadowProcess.clearKilledProcesses();
		// Unlike the splash's dialog, this negative button finishes the screen and kills the
		// process; no exit status is checked.
		offline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static int rows(ListView list) {
		// With headers or footers, the adapter's count includes them: one header, one order and no
		// footers gives 2 − 1 − 0 = 1 row. A null adapter counts as 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void anOrderCancelledInItsScreenLeavesTheMyExpressesList() throws Exception {
		// Set before post, which runs ahead of mainScreen, so the order is created on this test's
		// server.
		ServerConfig.serverUrl = server.url();
		String orderId = post(ApiEndpoint.CreateOrder, new JSONObject().put("deviceid", "D42").put("userid", "9001")
				.put("companyid", "1001").put("courierid", "3001")).getString("orderid");
		EKDActivity main = mainScreen().get();
		// The second tab shows the orders list; the order is awaited, because the list loads in
		// the background.
		tab(main, 1).performClick();
		final ListView orders = (ListView) main.orderFragment.getView().findViewById(R.id.listview);
		settleUntil(() -> rows(orders) == 1);
		// Position getHeaderViewsCount() is the first data row, so this is the one order's row.
		View row = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
		row.findViewById(R.id.up_layout).performClick();
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, opened.requestCode);
		assertEquals(orderId, opened.intent.getStringExtra("orderid"));

		final UncollectedOrderInfoActivity order = Robolectric
				.buildActivity(UncollectedOrderInfoActivity.class, opened.intent).setup().get();
		order.findViewById(R.id.btn_cancel_order).performClick();
		settleUntil(() -> order.isFinishing());
		// Hands the order screen's result back to the main screen as its onActivityResult would
		// receive it. The row count is then checked without waiting, so the list changes while the
		// result is handled.
		shadowOf(main).receiveResult(opened.intent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
		assertEquals(0, rows(orders));
	}

	/** The row of a courier in the 寄件 tab's list (the list mode, as on a mobile network). */
	private static View courierRow(ListView list, String name) {
		// Walks only the data positions; returns null when no row's courier name contains the
		// given text.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.tv_courier_name);
			if (text != null && text.getText().toString().contains(name))
				return row;
		}
		return null;
	}

	@Test
	public void aCourierFollowedInHisDetailsIsMarkedInTheSendList() throws Exception {
		// The location is set as the last known GPS fix, stamped with the current time, so the
		// send list loads couriers around it.
		Location here = new Location(LocationManager.GPS_PROVIDER); // at 顺丰天河体育中心营业点
		here.setLatitude(23.1372);
		here.setLongitude(113.3267);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		app.setBindMainUserPhone("13700137001");
		EKDActivity main = mainScreen().get();
		// The list fragment is a private field of the send tab's fragment, read by reflection.
		final ListView couriers = (ListView) ((android.support.v4.app.Fragment) ReflectionHelpers
				.getField(main.expressFragment, "listFragment")).getView().findViewById(R.id.listview);
		// Waits for both the adapter and the courier's row, since the list fills after the
		// location lookup.
		settleUntil(() -> couriers.getAdapter() != null && courierRow(couriers, "李明") != null);
		View row = courierRow(couriers, "李明");
		assertEquals(View.GONE, row.findViewById(R.id.img_regardstar).getVisibility());

		row.findViewById(R.id.courierinfoLayout).performClick();
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		// Request code 10 opens the courier's details.
		assertEquals(10, opened.requestCode);
		final DetailInfoActivity details = Robolectric.buildActivity(DetailInfoActivity.class, opened.intent).setup().get();
		// The follow button's label is loaded from the server, so it is awaited before the click.
		settleUntil(() -> "关注".equals(details.regardButton.getText().toString()));
		details.regardButton.performClick();
		settleUntil(() -> "取消关注".equals(details.regardButton.getText().toString()));
		// Going back from the details sets the result that receiveResult then hands to the main
		// screen.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(main).receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// Idling lets the list redraw before the row is rebuilt and its star is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, courierRow(couriers, "李明").findViewById(R.id.img_regardstar).getVisibility());
	}

	// ---------------------------------------------------------------- 7. closing the main screen

	@Test
	public void aServerChangeClosesTheMainScreenAndTheSplashStartsOnTheNewServer() throws Exception {
		EKDActivity main = mainScreen().get();
		// A second server, stopped in finally even when an assertion fails.
		StandInServer other = StandInServer.start(0);
		try {
			// About's hidden switch (taps on the logo, then the menu key), confirmed with the other server
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			about.findViewById(R.id.about_logo).performClick();
			// Moves the last menu time four seconds back between the first tap and the next two,
			// as the hidden switch's timing requires.
			ReflectionHelpers.setField(about, "lastMenuPressTime", System.currentTimeMillis() - 4000);
			about.findViewById(R.id.about_logo).performClick();
			about.findViewById(R.id.about_logo).performClick();
			about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			((EditText) ReflectionHelpers.getField(about, "serverAddressEdit")).setText(other.url());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
			// The confirmed change closes the already open main screen.
			assertTrue(main.isFinishing()); // message 100

			// the splash it starts runs a first run on the other server
			Intent restart = shadowOf(about).getNextStartedActivity();
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			settleUntil(() -> splash.isFinishing());
			// The new splash uses the other server's address and runs a first run there.
			assertEquals(other.url(), ServerConfig.serverUrl);
			assertEquals(GuideActivity.class.getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			Map<String, ?> devices = ReflectionHelpers.getField(other, "devices");
			// The device id the app now holds is one the other server registered.
			assertTrue(devices.containsKey(app.getBindDeviceId()));
		} finally {
			other.stop();
		}
	}

	@Test
	public void aLogoutClosesTheMainScreenAndTheSplashKeepsTheDevice() throws Exception {
		// A first run registers the device whose id must survive the logout.
		firstRunDone();
		String device = app.getBindDeviceId();
		EKDActivity main = mainScreen().get();

		// the password changed with the action "logout" logs out
		ModifyPwdActivity change = Robolectric.buildActivity(ModifyPwdActivity.class, new Intent("logout")).setup().get();
		((EditText) change.findViewById(R.id.edt_oldpwd)).setText("ekd123456");
		((EditText) change.findViewById(R.id.edt_newpwd)).setText("new123456");
		((EditText) change.findViewById(R.id.edt_confirmpwd)).setText("new123456");
		// Submitting the change under the action "logout" closes the main screen and clears the
		// device id.
		change.findViewById(R.id.btn_submit).performClick();
		settleUntil(() -> main.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(app.getBindDeviceId());

		// the splash it starts puts the device back and goes on without a user
		Intent restart = shadowOf(change).getNextStartedActivity();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
		// The device id is back as soon as the restarted splash is created, before any looper time
		// passes.
		assertEquals(device, app.getBindDeviceId());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		settleUntil(() -> splash.isFinishing());
		assertEquals(device, app.getBindDeviceId());
		// No user after the logout, and the splash goes on to the guide.
		assertNull(app.getUserId());
		assertEquals(GuideActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 8. a crash

	@Test
	public void aCrashIsWrittenToTheCrashFileAndEndsTheApp() throws Exception {
		// The app installs its crash handler as the default handler at start.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// Marked mounted, so the handler can write under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowProcess.clearKilledProcesses();
		// The exception is uncaught in this thread, so the default handler runs there, and its
		// System.exit(1) is blocked in this thread by exitStatusOf's manager.
		final Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		Integer status = exitStatusOf(() -> {
			crashing.start();
			try {
				// join is bounded at ten seconds, so a handler that never returns cannot hang the
				// test.
				crashing.join(10000);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals(Integer.valueOf(1), status);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Exactly one crash file is expected, holding the exception line and the app's versionCode
		// 1.
		File[] logs = new File(Environment.getExternalStorageDirectory(), "cyvonia/ekd_crash").listFiles();
		assertEquals(1, logs.length);
		String log = new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("versionCode=1"));
	}
}
