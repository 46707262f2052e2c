/*
 * Opens CourierLocInfoActivity with an ExpressItem built from the server's first uncollected order
 * and checks where it places the courier and the user on the map. setUp starts the server and
 * feeds the shadow LocationManager a GPS fix, which the screen takes as the user's position. One
 * test covers the courier's coordinates, the marker's pop-up and its call button. Another pauses
 * the screen before the user's position is found and resumes it. A third uses a courier id for
 * which no position is found and waits for a toast.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The courier of an uncollected order on the map (CourierLocationClickListener: the row's ExpressItem as "DialingExpress"). */
@RunWith(RobolectricTestRunner.class)
public class CourierLocInfoActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Stand.start();
		// my position, for the location stand-in
		Location me = new Location(LocationManager.GPS_PROVIDER);
		me.setLatitude(23.1300);
		me.setLongitude(113.3200);
		// The fix is stamped with the current time; its latitude 23.1300 is what the first test
		// waits for in the app's data source.
		me.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation hands the fix to the shadow LocationManager before any screen is built,
		// so it is there when the activity asks for a position.
		shadowOf(lm).simulateLocation(me);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** An uncollected row as orders/MyExpressesTask fills it. */
	private static ExpressItem uncollected(String courierId) throws Exception {
		// Each test starts a fresh server and adds one order here, so index 0 of the uncollected
		// list below is that order.
		Stand.call("/mobile/user/order/add", new JSONObject().put("courierid", courierId));
		JSONObject o = Stand.call("/mobile/user/order/myexpress", new JSONObject().put("status", 0).put("offset", 0).put("limit", 20))
				.getJSONArray("uncollected").getJSONObject(0);
		// Copies the fields the map screen reads into the item a row listener would pass;
		// optString and optLong give an empty string or 0 for a missing key instead of throwing.
		ExpressItem item = new ExpressItem();
		item.setOrderId(o.optString("orderid"));
		item.setCreateTime(o.optLong("createtime"));
		item.setCompanyId(o.optString("companyid"));
		item.setCompanyName(o.optString("companyname"));
		item.setCourierId(o.optString("courierid"));
		item.setCourierName(o.optString("couriername"));
		item.setCourierPhone(o.optString("phoneno"));
		return item;
	}

	private static CourierLocInfoActivity open(ExpressItem item) {
		// The screen reads its item from the DialingExpress extra; setup runs create through
		// resume and makes the activity visible.
		Intent intent = new Intent().putExtra("DialingExpress", item);
		return Robolectric.buildActivity(CourierLocInfoActivity.class, intent).setup().get();
	}

	@Test
	public void theCourierAndIAreShownAndTheCourierCanBeCalled() throws Exception {
		final CourierLocInfoActivity activity = open(uncollected("3001"));
		// CourierLocInfo: the courier's place
		waitUntil(() -> Math.abs(activity.courierInfo.getLatitude() - 23.1365) < 1e-6);
		assertEquals(113.3280, activity.courierInfo.getLongitude(), 1e-6);
		// my place, from the location stand-in
		final EKDApp app = (EKDApp) activity.getApplication();
		// The user's position reaches the app's data source separately from the courier's, so it
		// gets its own wait.
		waitUntil(() -> app.getDataSource() != null && Math.abs(app.getDataSource().getLatitude() - 23.1300) < 1e-6);

		// a tap on the courier's marker opens the pop-up, and the call from it
		CourierOverlay marker = null;
		// The map holds several overlays; the courier's marker is a CourierOverlay other than the
		// activity's itemOverlay, and the last such overlay found is kept.
		for (Object o : CourierLocInfoActivity.mapView.getOverlays())
			if (o instanceof CourierOverlay && o != activity.itemOverlay)
				marker = (CourierOverlay) o;
		// The marker overlay holds one item, the courier, so onTap(0) taps it.
		assertEquals(1, marker.size());
		marker.onTap(0);
		// Advancing the main looper by 500 ms lets delayed work started by the tap run before the
		// pop-up's visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, activity.courierPopup.getVisibility());
		View popup = activity.courierPopup;
		assertEquals("李明", ((android.widget.TextView) popup.findViewById(R.id.tv_couriername)).getText().toString());
		popup.findViewById(R.id.btn_phone).performClick();
		// The pop-up's phone button starts an ACTION_CALL whose tel URI is the courier's phone
		// number.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13800138001"), call.getData());
	}

	@Test
	public void leavingBeforeMyPlaceIsFoundFindsItOnReturn() throws Exception {
		// The controller stops at resume instead of calling setup, so the test can pause before
		// the user's position is found.
		ActivityController<CourierLocInfoActivity> controller = Robolectric.buildActivity(CourierLocInfoActivity.class,
				new Intent().putExtra("DialingExpress", uncollected("3001"))).create().start().postCreate(null).resume();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// After the pause and a drained looper, initialized is still false: the screen has not
		// finished starting up while paused.
		assertFalse(controller.get().initialized);
		controller.resume();
		// Resuming again must complete the start-up; the wait polls because it finishes
		// asynchronously.
		waitUntil(() -> controller.get().initialized);
	}

	@Test
	public void aCourierOffDutyCannotBeFound() throws Exception {
		// Courier 3004 has no position on the server, so the screen ends with the toast the wait
		// looks for instead of a marker.
		open(uncollected("3004"));
		waitUntil(() -> "搜索不到快递员的位置，快递员可能已经下班了哦～".equals(ShadowToast.getTextOfLatestToast()));
	}
}
