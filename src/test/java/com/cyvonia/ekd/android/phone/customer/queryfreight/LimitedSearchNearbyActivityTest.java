/*
 * Runs LimitedSearchNearbyActivity under Robolectric with the local server and a last known GPS
 * fix set through the shadow LocationManager. Each test opens the activity for one company and
 * waits for the two nearby items, a branch and a courier. It then works the map: zoom and locate
 * buttons, taps on markers converted from latitude and longitude into pixels, and the popups those
 * taps show. A call made from a popup is checked first as a started ACTION_CALL intent. After the
 * activity is paused and resumed, the call is checked again as a record on the server, read by
 * reflection.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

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
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** J24: one company's branches and couriers within 10 km, opened from a row of the freight list. */
@RunWith(RobolectricTestRunner.class)
public class LimitedSearchNearbyActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D1");
		app.setUserId("9001");
		app.setBindMainUserPhone("13700137001");
		app.setImageLoader(ImageLoader.getInstance(app));// as SplashTask does at start
		// I stand at 顺丰天河体育中心营业点
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.1372);
		here.setLongitude(113.3267);
		here.setTime(System.currentTimeMillis());
		// The shadow LocationManager returns this fix as the last known GPS location; the first
		// test checks its latitude reached the app's data source.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* the extras of NearbySearchClickListener (a row of the freight list) */
	private ActivityController<LimitedSearchNearbyActivity> open() throws Exception {
		Intent intent = new Intent(app, LimitedSearchNearbyActivity.class);
		// For company 1001 the tests expect branch 2001 and courier 3001 back, and company_name
		// becomes the title.
		intent.putExtra("company_id", "1001");
		intent.putExtra("company_name", "顺丰速运");
		ActivityController<LimitedSearchNearbyActivity> controller =
				Robolectric.buildActivity(LimitedSearchNearbyActivity.class, intent).setup();
		final LimitedSearchNearbyActivity activity = controller.get();
		// nearbyItems is filled off the main thread, so it is polled until both items are in. The
		// main looper is then idled so anything the load posted to it has run before a test taps.
		waitUntil(() -> activity.nearbyItems.size() == 2);
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	/* a finger tap just above the point where a marker stands */
	private static void tapAt(MapView map, double lat, double lng) {
		// Two projection samples, at pixel (0,0) and (1000,1000), give a linear scale between
		// pixels and microdegrees. The scale holds while the map does not move between the
		// sampling and the tap.
		GeoPoint origin = map.getProjection().fromPixels(0, 0);
		GeoPoint step = map.getProjection().fromPixels(1000, 1000);
		// Example: if (0,0) is at longitude 113300000 E6 and (1000,1000) at 113400000, then
		// 113.3267 gives (113326700 - 113300000) * 1000 / 100000 = 267 px.
		float x = (float) ((lng * 1E6 - origin.getLongitudeE6()) * 1000 / (step.getLongitudeE6() - origin.getLongitudeE6()));
		// The same ratio works whatever the sign of the latitude step, since the sign cancels;
		// taking 3 px off y moves the touch up.
		float y = (float) ((lat * 1E6 - origin.getLatitudeE6()) * 1000 / (step.getLatitudeE6() - origin.getLatitudeE6())) - 3;
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same place 50 ms apart make a tap. The one-second idle lets the
		// tap's handling, and the popup it opens, complete.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/* zoomed in far enough that the branch and its courier 150 m away are apart, then a tap on the item's marker */
	private static void tapItem(LimitedSearchNearbyActivity activity, int index) {
		// Each zoom-in click raises the level by one, as the first test checks, so the loop ends
		// once the level reaches 17.
		while (LimitedSearchNearbyActivity.mapView.getZoomLevel() < 17)
			activity.findViewById(R.id.map_zoomin_btn).performClick();
		shadowOf(getMainLooper()).idle();
		// Items are untyped maps whose lat and lng entries are Doubles giving the marker's
		// position.
		HashMap item = activity.nearbyItems.get(index);
		tapAt(LimitedSearchNearbyActivity.mapView, (Double) item.get("lat"), (Double) item.get("lng"));
	}

	private List<JSONObject> calls() {
		// nearbyApi is a private field of the server, and calls is its list of request bodies
		// recorded for that API; getField returns it typed by the caller.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "nearbyApi"), "calls");
	}

	@Test
	public void myLocationThenTheCompanysBranchAndCourierAsMarkers() throws Exception {
		LimitedSearchNearbyActivity activity = open().get();
		assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.map_loc_progress).getVisibility());
		// Type 0 marks the branch and type 1 the courier, and the branch comes first.
		assertEquals(0, activity.nearbyItems.get(0).get("type"));
		assertEquals("2001", activity.nearbyItems.get(0).get("id"));
		assertEquals(1, activity.nearbyItems.get(1).get("type"));
		assertEquals("3001", activity.nearbyItems.get(1).get("id"));
		// The located fix is stored on the app, not only shown on the map.
		assertEquals(23.1372, app.getDataSource().getLatitude(), 1e-6);

		// zoom, then re-centre on me
		MapView map = LimitedSearchNearbyActivity.mapView;
		float zoom = map.getZoomLevel();
		activity.findViewById(R.id.map_zoomin_btn).performClick();
		assertEquals(zoom + 1, map.getZoomLevel(), 0.01);
		activity.findViewById(R.id.map_zoomout_btn).performClick();
		assertEquals(zoom, map.getZoomLevel(), 0.01);
		// Moving the map elsewhere first is what gives the re-centre check its meaning.
		map.getController().animateTo(new GeoPoint(31230000, 121500000));
		activity.findViewById(R.id.map_loc_btn).performClick();
		// The locate button shows the progress view at once and hides it once initialized is set.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.map_loc_progress).getVisibility());
		waitUntil(() -> activity.initialized);
		assertEquals(View.GONE, activity.findViewById(R.id.map_loc_progress).getVisibility());
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		// A tolerance of 500 E6 units is 0.0005 degrees.
		assertEquals(23137200, centre.getLatitudeE6(), 500);
		assertEquals(113326700, centre.getLongitudeE6(), 500);
	}

	@Test
	public void branchPopupCallsOneOfItsNumbersAndTheCallIsRecordedForTheBranch() throws Exception {
		ActivityController<LimitedSearchNearbyActivity> controller = open();
		LimitedSearchNearbyActivity activity = controller.get();
		tapItem(activity, 0);
		assertEquals(View.VISIBLE, activity.branchPopup.getVisibility());
		assertEquals("顺丰天河体育中心营业点", ((TextView) activity.branchPopup.findViewById(R.id.tv_branchname)).getText().toString());

		// This branch has two numbers, so its phone button opens a dialog listing them.
		activity.branchPopup.findViewById(R.id.btn_phone).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		ListView phones = (ListView) numbers.findViewById(R.id.listview);
		assertEquals(2, phones.getAdapter().getCount());
		shadowOf(phones).performItemClick(0);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02038880001", call.getDataString());

		// Pausing then resuming is how the activity sees the return from the dialer. The server's
		// record of the call is awaited only after the resume and after 21 seconds of main-looper
		// time.
		controller.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
		waitUntil(() -> calls().size() == 1);
		// A branch call is recorded with the branch id and the picked number, here the first of
		// the two.
		assertEquals("2001", calls().get(0).getString("branchid"));
		assertEquals("02038880001", calls().get(0).getString("phoneno"));
	}

	@Test
	public void courierPopupCallsHimAndHisAgreementOrdersHim() throws Exception {
		ActivityController<LimitedSearchNearbyActivity> controller = open();
		LimitedSearchNearbyActivity activity = controller.get();
		tapItem(activity, 1);
		assertEquals(View.VISIBLE, activity.courierPopup.getVisibility());
		assertEquals("姓名：李明", ((TextView) activity.courierPopup.findViewById(R.id.tv_couriername)).getText().toString());

		activity.courierPopup.findViewById(R.id.btn_phone).performClick();
		// The courier's phone button starts the call directly, with no number dialog.
		assertEquals("tel:13800138001", shadowOf(activity).getNextStartedActivity().getDataString());

		controller.pause().resume();
		// After a courier call, the resume brings up a confirm dialog. Confirming creates an
		// uncollected order with that courier, which the query below finds.
		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("联系快递员是否成功？", ((TextView) asked.findViewById(R.id.tv_content)).getText().toString());
		asked.findViewById(R.id.dialog_btnconfirm).performClick();
		waitUntil(() -> uncollectedCourierIds().contains("3001"));
		// The courier call itself is awaited only after this further idle, and it carries the
		// courier id instead of a branch id.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
		waitUntil(() -> calls().size() == 1);
		assertEquals("3001", calls().get(0).getString("courierid"));
	}

	@Test
	public void popupOpensTheDetailsOfTheCourier() throws Exception {
		LimitedSearchNearbyActivity activity = open().get();
		tapItem(activity, 1);
		// Tapping the popup body, not its phone button, opens the courier's details.
		activity.courierPopup.findViewById(R.id.map_popup_view_layout).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("intent_action_courier", details.getAction());
		assertEquals("com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity", details.getComponent().getClassName());
	}

	/* the courier ids of my uncollected orders, as the 我的快递 tab asks for them */
	private String uncollectedCourierIds() throws Exception {
		// Status 0 with limit 20 and offset 0 asks for one page of 20 orders, so only those are
		// searched.
		JSONObject body = new JSONObject().put("deviceid", "D1").put("userid", "9001").put("status", 0)
				.put("limit", 20).put("offset", 0);
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.MyExp));
		post.setEntity(new StringEntity(body.toString(), "UTF-8"));
		// optJSONArray gives null when the reply has no uncollected array. The loop then adds
		// nothing and an empty string comes back, so the caller's contains() stays false and it
		// keeps waiting.
		JSONArray orders = new HttpRequest(post).execute().optJSONArray("uncollected");
		StringBuilder ids = new StringBuilder();
		// Each id is followed by a space, and the caller searches the whole string with
		// contains().
		for (int i = 0; orders != null && i < orders.length(); i++)
			ids.append(orders.getJSONObject(i).optString("courierid")).append(' ');
		return ids.toString();
	}
}
