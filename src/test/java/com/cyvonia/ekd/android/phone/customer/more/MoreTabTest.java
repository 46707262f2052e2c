/*
 * Opens the main EKDActivity as SplashTask does and checks its More tab. It covers three things:
 * the profile loaded from the StandInServer, the push switch that saves its state to both the
 * server and EKDApp, and the rows that start other screens. The switch is driven by raw touch
 * events, and its state is read by reflection on a private "checked" field. The server's view of
 * the push setting is read back with a direct LoadSetting request. The shared state is the EKDApp
 * configured in startServer: user 9001, device D42 and phone 13700137001.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.share.ShareActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;

import java.lang.reflect.Field;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The More tab loads the settings and the profile (LoadSetting, LoadUserInfo); the push switch saves. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setImageLoader(ImageLoader.getInstance(app)); // as SplashTask does
		app.setBindDeviceId("D42");
		app.setUserId("9001");
		app.setBindMainUserPhone("13700137001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The main screen as SplashTask starts it. */
	private static EKDActivity openMainScreen() {
		Intent intent = new Intent().putExtra("shouldSplash", false).putExtra("verifycellphone", false);
		return Robolectric.buildActivity(EKDActivity.class, intent).setup().get();
	}

	/** A tap on the slip switch, as the finger does it. */
	private static void tap(View slip) {
		// The down and up events share the same downTime t, with the up 50 ms later, so together
		// they form one tap at (0, 0). This drives the switch through touch handling rather than
		// performClick.
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static boolean isOn(View slip) throws Exception {
		// getDeclaredField looks only at the view's own class. If "checked" were declared in a
		// superclass, this line would throw NoSuchFieldException.
		Field checked = slip.getClass().getDeclaredField("checked");
		checked.setAccessible(true);
		return checked.getBoolean(slip);
	}

	private boolean pushAcceptedOnServer() throws Exception {
		// Queries the server directly with the device id the app uses. optBoolean defaults to
		// true, so an answer without "acceptpush" reads as accepted.
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.LoadSetting));
		post.setEntity(new StringEntity("{\"deviceid\":\"D42\"}", "UTF-8"));
		return new HttpRequest(post).execute().optBoolean("acceptpush", true);
	}

	@Test
	public void theTabShowsTheProfileAndThePushSwitchSaves() throws Exception {
		final EKDActivity main = openMainScreen();
		final TextView name = (TextView) main.findViewById(R.id.more_item_text_user_name);
		// The profile name arrives asynchronously, so the test waits for it before reading the
		// other views.
		waitUntil(() -> "张三".equals(name.getText().toString()));
		assertEquals("13700137001", ((TextView) main.findViewById(R.id.more_item_text_user_phonenum)).getText().toString());
		View push = main.findViewById(R.id.slipbutton_receive_push);
		assertTrue(isOn(push));

		tap(push);
		// Polls the server until it reports push off. Only then does it check that
		// EKDApp.isAvailable and the switch agree with the server.
		waitUntil(() -> !pushAcceptedOnServer());
		assertFalse(app.isAvailable());
		assertFalse(isOn(push));
	}

	@Test
	public void theSwitchFlipsBackWhenTheServerCannotSaveIt() throws Exception {
		final EKDActivity main = openMainScreen();
		final TextView name = (TextView) main.findViewById(R.id.more_item_text_user_name);
		waitUntil(() -> "张三".equals(name.getText().toString()));
		View push = main.findViewById(R.id.slipbutton_receive_push);

		// With the server stopped, the save request fails, which exercises the path where the
		// switch flips back.
		server.stop();
		tap(push);
		waitUntil(() -> "推送设置失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(isOn(push));
		assertTrue(app.isAvailable()); // the restored state is saved, so the next resume shows it too
	}

	@Test
	public void theRowsOpenTheirScreens() {
		EKDActivity main = openMainScreen();
		// rows and screens are parallel arrays: the row at index i must start the screen at index
		// i.
		int[] rows = { R.id.list_item_user_info, R.id.list_item_address_list, R.id.list_item_share,
				R.id.list_item_feedback, R.id.list_item_about };
		Class<?>[] screens = { UserInfoActivity.class, AddressListActivity.class, ShareActivity.class,
				UserFeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the Intent from the queue, so each loop pass sees
			// only the Intent its own click started.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The address list must be started with "type" 0. The default of -1 makes a missing
			// extra fail.
			if (rows[i] == R.id.list_item_address_list)
				assertEquals(0, started.getIntExtra("type", -1));
		}

		// without a bound user the profile and the address book ask to verify the phone first
		app.setUserId(null);
		// With the user id cleared, both the profile row and the address book row start
		// BindActivity instead of their screens.
		main.findViewById(R.id.list_item_user_info).performClick();
		assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.list_item_address_list).performClick();
		assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
