/*
 * Drives RegardCourierActivity under Robolectric against a server started for each test, with user
 * 9001 already following courier 3001 through a RegardCourierAdd call made in setUp. Each test
 * opens the activity through open(), which waits until the list's adapter is set, then reads the
 * first row through row(). One test checks the single row's texts. Another checks that its phone
 * button dials and stores the dialled courier on the app, and that a pickup confirmed after
 * returning opens an uncollected order that MyExp also lists. A third checks that an unfollow
 * result from the details empties the list and is passed back on leaving.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The couriers I follow, with the call and CreateOrder and the details from that list. */
@RunWith(RobolectricTestRunner.class)
public class RegardCourierActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	StandInServer server;
	EKDApp app;

	@Before
	public void setUp() throws Exception {
		// A new server for each test, stopped in tearDown, so the follow added below belongs to
		// this test alone.
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setImageLoader(ImageLoader.getInstance(app)); // as SplashTask does
		// These ids are the ones post() adds to every request body, so the follow made below is
		// recorded for the same user and device the activity asks about.
		app.setBindDeviceId("send-test-device");
		app.setUserId("9001");
		app.setBindMainUserPhone("13700137001");
		// Follows courier 3001 before any activity opens; listsTheFollowedCouriers expects exactly
		// this one row.
		post(ApiEndpoint.RegardCourierAdd, new JSONObject().put("courierid", "3001"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Adds the test's user and device ids to body, which is changed in place, then sends it as a
	 * UTF-8 POST to the URL the app session builds for the endpoint and returns the parsed JSON
	 * reply.
	 */
	private JSONObject post(ApiEndpoint endpoint, JSONObject body) throws Exception {
		body.put("userid", "9001").put("deviceid", "send-test-device");
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(endpoint));
		post.setEntity(new StringEntity(body.toString(), "utf-8"));
		return new HttpRequest(post).execute();
	}

	private ActivityController<RegardCourierActivity> open() throws Exception {
		// as view.RegardClickListener starts it from the map (request code 10)
		final ActivityController<RegardCourierActivity> controller = Robolectric.buildActivity(RegardCourierActivity.class,
				new Intent(app, RegardCourierActivity.class)).setup();
		// setup() has already run create, start and resume, but the adapter is set later, so
		// open() waits until it appears instead of asserting at once.
		final ListView list = (ListView) controller.get().findViewById(R.id.listview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return controller;
	}

	/**
	 * Asks the adapter for position 0 with no view to reuse; clicks on the returned row reach the
	 * listeners the adapter attached to it.
	 */
	private static View row(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void listsTheFollowedCouriers() throws Exception {
		RegardCourierActivity activity = open().get();
		// One row, matching the single follow made in setUp.
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("李明", ((TextView) row(activity).findViewById(R.id.tv_courier_name)).getText().toString());
		assertEquals("顺丰速运", ((TextView) row(activity).findViewById(R.id.tv_company_name)).getText().toString());
	}

	@Test
	public void callingACourierThenAgreeingBooksThePickup() throws Exception {
		ActivityController<RegardCourierActivity> controller = open();
		final RegardCourierActivity activity = controller.get();
		// The row's phone button starts an ACTION_CALL intent for the courier's number and stores
		// the dialled courier, with company 1001, on the app.
		row(activity).findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138001", call.getDataString());
		DialingExpressInfo dialled = app.getDialingExpress();
		assertEquals("1001", dialled.getCompanyId());
		assertEquals("3001", dialled.getCourierId());

		controller.pause().resume(); // back from the dialer
		// The pause and resume are what bring up the question; the test reads it from the latest
		// dialog shown.
		TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
		assertEquals("快递员是否同意来取件？", question.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnconfirm).performClick();
		// The order screen is not started by the click itself, so the test waits until a start is
		// queued before reading it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedOrderInfoActivity", order.getComponent().getClassName());
		String orderId = order.getStringExtra("orderid");
		assertEquals("已预约快递员，请在快递员上门之前补充面单信息～", ShadowToast.getTextOfLatestToast());

		// Status 0 asks MyExp for uncollected orders; the first must be the order just opened,
		// tying the screen to what the server stored.
		JSONArray pending = post(ApiEndpoint.MyExp, new JSONObject().put("status", 0)).getJSONArray("uncollected");
		assertEquals(orderId, pending.getJSONObject(0).getString("orderid"));
	}

	@Test
	public void detailsOpenFromARowAndUnfollowingThereDropsTheCourier() throws Exception {
		RegardCourierActivity activity = open().get();
		// courierinfoLayout opens the details with the courier action and the row's
		// DialingExpressInfo as an extra.
		row(activity).findViewById(R.id.courierinfoLayout).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("intent_action_courier", details.getAction());
		assertEquals("3001", ((DialingExpressInfo) details.getSerializableExtra("DialingExpress")).getCourierId());

		// Type 2 with courierid 3001 is the unfollow result; receiveResult delivers it to the
		// activity as if the details had finished.
		Intent unfollowed = new Intent().putExtra("intent_regard_type", 2).putExtra("courierid", "3001");
		shadowOf(activity).receiveResult(details, Activity.RESULT_OK, unfollowed);
		// Runs the posted main-looper work so the list has been updated before the empty view is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nodatabody).getVisibility());

		// The title's left button finishes with RESULT_OK, type 2 and the list of ids unfollowed
		// here (just 3001), so the caller can drop those stars.
		activity.findViewById(R.id.title_left_imgbtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("intent_regard_type", 0));
		assertEquals(new ArrayList<String>(java.util.Arrays.asList("3001")),
				shadowOf(activity).getResultIntent().getSerializableExtra("list"));
	}
}
