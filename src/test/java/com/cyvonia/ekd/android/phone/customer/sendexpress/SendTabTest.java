/*
 * Opens EKDActivity on its send tab under Robolectric against a server started for each test, with
 * a user, a 300 range, the all role, a GPS fix at branch 2001 and Wi-Fi set in setUp. open()
 * chooses map or list mode through the app preference and returns only after the first nearby
 * search's toast. search() wraps every later action that searches again in the same way. Map
 * helpers turn coordinates into screen points to tap markers and find popups; list helpers find
 * rows by item id. The server's recorded calls and follows are read by reflection.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** The map, the list, a searched place, calling, details and the followed couriers as they begin on the 寄件 tab of EKDActivity, in the map or list mode that the app's preference selects. */
@RunWith(RobolectricTestRunner.class)
public class SendTabTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	// 顺丰天河体育中心营业点 (branch 2001, two numbers) and its courier 李明 (3001) about 130 m away
	static final double BRANCH_LAT = 23.1372, BRANCH_LNG = 113.3267, COURIER_LAT = 23.1365, COURIER_LNG = 113.3280;
	// 圆通天河北营业部 (2002) about 700 m north, its courier 王强 (3002) 200 m from it
	static final double NORTH_LAT = 23.1425, NORTH_LNG = 113.3310;

	StandInServer server;
	EKDApp app;
	/**
	 * Kept so a test can pause and resume the activity as if returning from the dialer; main is
	 * the activity it built.
	 */
	ActivityController<EKDActivity> controller;
	EKDActivity main;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setImageLoader(ImageLoader.getInstance(app)); // as SplashTask does
		app.setBindDeviceId("send-test-device");
		app.setUserId("9001");
		app.setBindMainUserPhone("13700137001");
		app.setSearchRange(300); // 300 米
		app.setSearchRole(0); // 全部
		// Each test starts at the branch itself, so the branch shows 0 m away and both it and its
		// courier fall inside the 300 range.
		standAt(BRANCH_LAT, BRANCH_LNG);
		// Wi-Fi by default; the slow-network test replaces it with an EDGE mobile network before
		// opening.
		onNetwork(ConnectivityManager.TYPE_WIFI, 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* my fix, as the phone's LocationManager knows it */
	private void standAt(double lat, double lng) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		here.setTime(System.currentTimeMillis());
		// Only the stored last known location changes; setting it again mid-test, as several tests
		// do, moves the fix for the next search.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * Makes ConnectivityManager report a connected active network of this type and subtype; the
	 * subtype matters only for mobile networks such as EDGE.
	 */
	private void onNetwork(int type, int subtype) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/* waits for the toast that ends a nearby search (started by what runs) */
	private static void search(String toast, Runnable what) throws Exception {
		// Counting toasts first stops an earlier toast with the same text from ending the wait;
		// the wait ends on the first new toast whose text starts with toast.
		final int before = ShadowToast.shownToastCount();
		what.run();
		waitUntil(() -> ShadowToast.shownToastCount() > before && ShadowToast.getTextOfLatestToast().startsWith(toast));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the map's zoom animation
	}

	/* the main screen as SplashTask starts it (the server asks to verify a phone not yet verified), once its first search is done */
	private void open(boolean map, String toast) throws Exception {
		app.setSendExpressesMap(map);
		Intent intent = new Intent().putExtra("shouldSplash", false)
				.putExtra("verifycellphone", "".equals(app.getBindMainUserPhone()));
		// The activity is built inside search() so the wait covers the search its startup runs;
		// controller and main are assigned inside the lambda.
		search(toast, () -> main = (controller = Robolectric.buildActivity(EKDActivity.class, intent).setup()).get());
	}

	// ---- the map (body_send_map) ----

	private MapView map() {
		return (MapView) main.findViewById(R.id.sendexpresses_mapview);
	}

	private ItemizedOverlay markers() {
		// Returns the last ItemizedOverlay on the map, or null if there is none; the marker counts
		// below read this overlay.
		ItemizedOverlay last = null;
		for (Overlay overlay : map().getOverlays())
			if (overlay instanceof ItemizedOverlay)
				last = (ItemizedOverlay) overlay;
		return last;
	}

	/* the screen point of (lat, lng) on the map */
	private static float[] pixel(MapView map, double lat, double lng) {
		// Linear interpolation between two projected points: (0,0) and (1000,1000) give the E6
		// degrees covered by 1000 pixels on each axis. Example: if the origin's longitude E6 is
		// 113320000 and the step's is 113330000, lng 113.3267 lands at (113326700 - 113320000) *
		// 1000 / 10000 = 670 px.
		GeoPoint origin = map.getProjection().fromPixels(0, 0);
		GeoPoint step = map.getProjection().fromPixels(1000, 1000);
		return new float[] {
				(float) ((lng * 1E6 - origin.getLongitudeE6()) * 1000 / (step.getLongitudeE6() - origin.getLongitudeE6())),
				(float) ((lat * 1E6 - origin.getLatitudeE6()) * 1000 / (step.getLatitudeE6() - origin.getLatitudeE6())) };
	}

	/* zoomed in far enough that the branch and its courier are apart, a finger tap just above the point's marker */
	private void tapMarker(double lat, double lng) {
		// Each click of the zoom-in button raises the level until it reaches 17; the idle lets the
		// zoom settle so pixel() reads the new projection.
		while (map().getZoomLevel() < 17)
			main.findViewById(R.id.map_zoomin_btn).performClick();
		shadowOf(getMainLooper()).idle();
		float[] p = pixel(map(), lat, lng);
		long t = SystemClock.uptimeMillis();
		// Down and up at the same spot 50 ms apart make a tap, not a drag; the second of idling
		// that follows lets the popup appear.
		map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1] - 3, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1] - 3, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/* the popup that holds the view with this id (map_popup_branch or map_popup_courier) */
	private View popup(int id) {
		// Popups are children of the MapView; returns the first child that contains id, or null if
		// none does.
		for (int i = 0; i < map().getChildCount(); i++)
			if (map().getChildAt(i).findViewById(id) != null)
				return map().getChildAt(i);
		return null;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	// ---- the list (body_send_list) ----

	private View listBody() {
		return main.findViewById(R.id.body_send_list);
	}

	private ListView list() {
		return (ListView) listBody().findViewById(R.id.listview);
	}

	private ExpressListAdapter rows() {
		// The list has header views, so its adapter is a HeaderViewListAdapter; positions used
		// here are those of the wrapped ExpressListAdapter, without the headers.
		return (ExpressListAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
	}

	/* the row of the item with this id */
	private View row(String id) {
		// Items are HashMaps keyed by "id", and branches and couriers share one id space (2001 for
		// the branch, 3001 for its courier). Returns a freshly built row, or null when the id is
		// absent, which tests use to check that a row is gone.
		for (int i = 0; i < rows().getCount(); i++)
			if (id.equals(((HashMap) rows().getItem(i)).get("id")))
				return rows().getView(i, null, list());
		return null;
	}

	/* a finger pulling the list down from its top */
	private void pull() {
		long t = SystemClock.uptimeMillis();
		// Scaling by density keeps the pull 200 dp on any screen, for example 400 px at density 2.
		float far = 200 * list().getResources().getDisplayMetrics().density;
		// The events go straight to the list's onTouchEvent: down at y=1 near the top, a move far
		// below, then up, which the list reads as a pull from its top.
		list().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
		list().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, far, 0));
		list().onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, far, 0));
	}

	private Intent next() {
		// Pops the next started intent, so each call consumes one; it gives null when none is
		// left.
		return shadowOf(main).getNextStartedActivity();
	}

	// ---- the map ----

	@Test
	public void theMapShowsWhatIsNearMyAddressAndAMarkerOpensItsPopup() throws Exception {
		open(true, "查询周边已完成");
		// The first search resolves the fix to this address on the data source and puts two
		// markers on the map, the branch and its courier.
		assertEquals("广东省 广州市 天河区 天河路 208号", app.getDataSource().getAddress());
		assertEquals(2, markers().size());

		tapMarker(COURIER_LAT, COURIER_LNG);
		View courier = popup(R.id.tv_couriername);
		assertEquals(View.VISIBLE, courier.getVisibility());
		assertEquals("李明", text(courier, R.id.tv_couriername));
		assertEquals("顺丰速运", text(courier, R.id.tv_companyname));
		// Accepts any distance from 100 to 199 in the label, so only the range is fixed and not
		// the exact figure.
		assertTrue(text(courier, R.id.tv_distance), text(courier, R.id.tv_distance).matches("距离1\\d\\d米"));
		assertNotNull(courier.findViewById(R.id.rating_bar_total).getBackground());
		assertEquals(View.VISIBLE, courier.findViewById(R.id.verifyPhoto).getVisibility());

		tapMarker(BRANCH_LAT, BRANCH_LNG);
		View branch = popup(R.id.tv_branchname);
		assertEquals(View.VISIBLE, branch.getVisibility());
		assertEquals("顺丰天河体育中心营业点", text(branch, R.id.tv_branchname));
		// The branch shows 0 m because the fix is on the branch.
		assertEquals("距离0米", text(branch, R.id.tv_distance));
	}

	@Test
	public void theFilterBarsOfMapAndListStartAtAllCompaniesAndAllRoles() throws Exception {
		open(true, "查询周边已完成");
		View bar = main.findViewById(R.id.body_send_map);
		// The map body's and the list body's filter bars show the same defaults, checked together
		// in one string.
		assertEquals("所有公司 全部 所有公司 全部", text(bar, R.id.tv_limited_companylist) + " " + text(bar, R.id.tv_limited_role)
				+ " " + text(listBody(), R.id.tv_limited_companylist) + " " + text(listBody(), R.id.tv_limited_role));
	}

	@Test
	public void draggingThePinSearchesAgainWhereTheMapStops() throws Exception {
		open(true, "查询周边已完成");
		final MapView map = map();
		// The map is dragged from its centre by the reversed vector from centre to target. Moving
		// the finger from (x,y) to (2x-to[0], 2y-to[1]) brings the point at to under the centre.
		// For example, centre (540,800) and target (600,500) move the finger to (480,1100).
		float[] to = pixel(map, NORTH_LAT, NORTH_LNG);
		final float x = map.getWidth() / 2, y = map.getHeight() / 2;
		search("查询周边已完成", () -> {
			long t = SystemClock.uptimeMillis();
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + x - to[0], y + y - to[1], 0));
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + x - to[0], y + y - to[1], 0));
			shadowOf(getMainLooper()).idle();
		});
		// The new search runs around where the map stopped, which is stored as the backup data
		// source to within 1e-4 degrees.
		assertEquals(NORTH_LAT, app.getBackupDataSource().getLatitude(), 1e-4);
		assertEquals(NORTH_LNG, app.getBackupDataSource().getLongitude(), 1e-4);
		assertEquals(2, markers().size());
		// Where the test expects the marker of courier 3002, 王强, near the north branch.
		tapMarker(23.1410, 113.3295);
		assertEquals("王强", text(popup(R.id.tv_couriername), R.id.tv_couriername));

		// the locate button brings the map back to me and searches here
		search("查询周边已完成", () -> main.findViewById(R.id.map_loc_btn).performClick());
		// After locating, the backup data source is cleared, the progress indicator is hidden and
		// the centre is back on the fix to within 500 E6 units.
		assertNull(app.getBackupDataSource());
		assertEquals(View.GONE, main.findViewById(R.id.map_loc_progress).getVisibility());
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(BRANCH_LAT * 1E6, centre.getLatitudeE6(), 500);
		assertEquals(BRANCH_LNG * 1E6, centre.getLongitudeE6(), 500);
		tapMarker(COURIER_LAT, COURIER_LNG);
		assertEquals("李明", text(popup(R.id.tv_couriername), R.id.tv_couriername));
	}

	// ---- the list ----

	@Test
	public void theListShowsBranchAndCourierRowsAndPullingItDownSearchesWhereIAmNow() throws Exception {
		open(false, "查询周边已完成");
		assertEquals(View.VISIBLE, list().getVisibility());
		assertEquals(2, rows().getCount());
		assertEquals("顺丰天河体育中心营业点", text(row("2001"), R.id.tv_company_name));
		assertEquals("距离0米", text(row("2001"), R.id.tv_distance));
		assertEquals("李明", text(row("3001"), R.id.tv_courier_name));
		assertEquals("顺丰速运", text(row("3001"), R.id.tv_company_name));

		// Moving the fix north and pulling searches around the new fix, so the north rows replace
		// branch 2001.
		standAt(NORTH_LAT, NORTH_LNG);
		search("查询周边已完成", this::pull);
		assertNotNull(row("2002"));
		assertEquals("王强", text(row("3002"), R.id.tv_courier_name));
		assertNull(row("2001"));
	}

	@Test
	public void backOnTheMapAfterAPullInTheListItsMarkersAreTheNewRows() throws Exception {
		open(true, "查询周边已完成");
		main.findViewById(R.id.title_right_tab_layout).performClick(); // to the list
		standAt(NORTH_LAT, NORTH_LNG);
		search("查询周边已完成", this::pull);
		main.findViewById(R.id.title_right_tab_layout).performClick(); // back to the map
		// The pull made in list mode changed the results the map shows, so tapping near 3002 finds
		// 王强 without searching on the map.
		tapMarker(23.1410, 113.3295);
		assertEquals("王强", text(popup(R.id.tv_couriername), R.id.tv_couriername));
	}

	@Test
	public void onASlowMobileNetworkTheTabOpensAsAListWhateverThePreference() throws Exception {
		onNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		open(true, "查询周边已完成");
		// On EDGE the preference itself is turned off, not only the view switched to the list.
		assertFalse(app.isSendExpressesMap());
		assertEquals(View.VISIBLE, listBody().getVisibility());
		assertEquals(2, rows().getCount());
	}

	@Test
	public void nothingInRangeShowsTheNoDataViewWhoseButtonSearchesAgain() throws Exception {
		standAt(39.9042, 116.4074); // 北京: nothing of ours there
		open(false, "查询周边已完成");
		// With no results the list is INVISIBLE rather than GONE, and nodata_layout is shown.
		assertEquals(View.VISIBLE, listBody().findViewById(R.id.nodata_layout).getVisibility());
		assertEquals(View.INVISIBLE, list().getVisibility());

		standAt(BRANCH_LAT, BRANCH_LNG);
		// The button searches again at the fix, which is now back at the branch.
		search("查询周边已完成", () -> listBody().findViewById(R.id.btn_nodatarefresh).performClick());
		assertEquals(View.GONE, listBody().findViewById(R.id.nodata_layout).getVisibility());
		assertEquals(2, rows().getCount());
	}

	@Test
	public void aFailedSearchShowsTheFailedViewAndItsRetryWorksOnceTheServerIsBack() throws Exception {
		// serverUrl is a static field shared across tests; it is set back to the server's url
		// below.
		ServerConfig.serverUrl = "http://127.0.0.1:1"; // nobody answers
		open(false, "请求失败");
		assertEquals(View.VISIBLE, listBody().findViewById(R.id.requestfail_layout).getVisibility());
		assertEquals(View.INVISIBLE, list().getVisibility());
		// The network-settings button opens the wireless settings screen.
		listBody().findViewById(R.id.btn_networksetting).performClick();
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, next().getAction());

		ServerConfig.serverUrl = server.url();
		// The retry is btn_refresh, and this time the search reaches the server.
		search("查询周边已完成", () -> listBody().findViewById(R.id.btn_refresh).performClick());
		assertEquals(View.GONE, listBody().findViewById(R.id.requestfail_layout).getVisibility());
		assertEquals(View.VISIBLE, list().getVisibility());
		assertEquals(2, rows().getCount());
	}

	// ---- a searched place ----

	@Test
	public void aPlacePickedInTheSearchIsSearchedAroundOnTheMap() throws Exception {
		open(true, "查询周边已完成");
		main.findViewById(R.id.img_search).performClick();
		// Robolectric only records the start, so the test builds SearchPoiActivity from the
		// started intent itself.
		SearchPoiActivity poi = Robolectric.buildActivity(SearchPoiActivity.class, next()).setup().get();
		((EditText) poi.findViewById(R.id.edt_search)).setText("花城广场");
		poi.findViewById(R.id.title_search).performClick();
		shadowOf(getMainLooper()).idle();
		ListView places = (ListView) poi.findViewById(R.id.search_result_listview);
		// Picking the first place returns to the tab, which searches around it; the wait is for
		// that search's toast.
		search("查询周边已完成", () -> places.getAdapter().getView(0, null, places).findViewById(R.id.rl_bg).performClick());
		// Where the test expects the marker of courier 陈芳 near the picked place.
		tapMarker(23.1215, 113.3245);
		assertEquals("陈芳", text(popup(R.id.tv_couriername), R.id.tv_couriername));
	}

	// ---- calling ----

	@Test
	public void fromThePopupsAVerifiedUserCallsTheCourierOrOneOfTheBranchNumbers() throws Exception {
		open(true, "查询周边已完成");
		tapMarker(COURIER_LAT, COURIER_LNG);
		// From the courier popup a verified user dials at once; type 2 marks a courier call, and
		// the number is the courier's.
		popup(R.id.tv_couriername).findViewById(R.id.btn_phone).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138001", call.getDataString());
		DialingExpressInfo dialled = app.getDialingExpress();
		assertEquals(2, dialled.getType());
		assertEquals("3001", dialled.getCourierId());
		assertEquals("13800138001", dialled.getPhoneNo());

		tapMarker(BRANCH_LAT, BRANCH_LNG);
		// The branch has two numbers, so its phone button opens a dialog that lists them; item 1
		// dials the second, and type 1 marks a branch call.
		popup(R.id.tv_branchname).findViewById(R.id.btn_phone).performClick();
		ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		assertEquals(2, numbers.getAdapter().getCount());
		shadowOf(numbers).performItemClick(1);
		assertEquals("tel:02038880002", next().getDataString());
		dialled = app.getDialingExpress();
		assertEquals(1, dialled.getType());
		assertEquals("2001", dialled.getBranchId());
		assertEquals("02038880002", dialled.getPhoneNo());
	}

	@Test
	public void fromTheListRowsAVerifiedUserCallsTheCourierOrOneOfTheBranchNumbers() throws Exception {
		open(false, "查询周边已完成");
		row("3001").findViewById(R.id.btn_phone).performClick();
		assertEquals("tel:13800138001", next().getDataString());
		assertEquals("3001", app.getDialingExpress().getCourierId());

		row("2001").findViewById(R.id.btn_phone).performClick();
		ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		shadowOf(numbers).performItemClick(0);
		assertEquals("tel:02038880001", next().getDataString());
		assertEquals("2001", app.getDialingExpress().getBranchId());
	}

	private List<JSONObject> callRecords() {
		// Reads the calls list inside the server's nearbyApi field by reflection; the test expects
		// one entry for each call the app reports.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "nearbyApi"), "calls");
	}

	@Test
	public void backFromCallingTheCallIsRecordedAndTheCouriersAgreementBooksThePickup() throws Exception {
		open(false, "查询周边已完成");
		row("3001").findViewById(R.id.btn_phone).performClick();
		// Consumes the dial intent so that the next intent read is the order screen.
		next();
		controller.pause().resume(); // back from the dialer
		Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("快递员是否同意来取件？", ((TextView) asked.findViewById(R.id.tv_content)).getText().toString());
		asked.findViewById(R.id.dialog_btnconfirm).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent order = next();
		assertEquals("com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedOrderInfoActivity", order.getComponent().getClassName());
		assertNotNull(order.getStringExtra("orderid"));

		// The test expects the call record only after the looper's clock moves 11 seconds on, then
		// waits until the server holds exactly one.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitUntil(() -> callRecords().size() == 1);
		assertEquals("3001", callRecords().get(0).getString("courierid"));
		assertEquals("1001", callRecords().get(0).getString("companyid"));
		assertEquals("13800138001", callRecords().get(0).getString("phoneno"));
	}

	@Test
	public void anUnverifiedUserIsSentToVerifyTheNumberInsteadOfCalling() throws Exception {
		// An empty user id and no bound phone make the user unverified, and open() then also sets
		// verifycellphone.
		app.setUserId("");
		app.setBindMainUserPhone("");
		open(true, "查询周边已完成");
		tapMarker(COURIER_LAT, COURIER_LNG);
		popup(R.id.tv_couriername).findViewById(R.id.btn_phone).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("为了方便快递员与您联系，请先验证手机号。", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
		// Confirming opens BindActivity and nothing is dialled, so no dialling info is stored.
		ask.findViewById(R.id.dialog_btnconfirm).performClick();
		assertEquals(BindActivity.class.getName(), next().getComponent().getClassName());
		assertNull(app.getDialingExpress());

		main.findViewById(R.id.title_right_tab_layout).performClick(); // to the list
		row("2001").findViewById(R.id.btn_phone).performClick();
		// A branch row does the same: the dialog shows instead of the number list, and after
		// BindActivity no further start is queued.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnconfirm).performClick();
		assertEquals(BindActivity.class.getName(), next().getComponent().getClassName());
		assertNull(next());
	}

	// ---- details and following ----

	@Test
	public void detailsOpenFromThePopupsAndFollowingTheCourierThereStarsHimOnTheTab() throws Exception {
		open(true, "查询周边已完成");
		tapMarker(BRANCH_LAT, BRANCH_LNG);
		popup(R.id.tv_branchname).findViewById(R.id.map_popup_view_layout).performClick();
		Intent branch = next();
		assertEquals(DetailInfoActivity.class.getName(), branch.getComponent().getClassName());
		assertEquals("intent_action_branch", branch.getAction());
		// The branch popup opens the details with intent_from_send_express set and both numbers in
		// the DialingExpressInfo.
		assertTrue(branch.getBooleanExtra("intent_from_send_express", false));
		DialingExpressInfo info = (DialingExpressInfo) branch.getSerializableExtra("DialingExpress");
		assertEquals("2001", info.getBranchId());
		assertEquals(2, info.getPhoneList().size());

		tapMarker(COURIER_LAT, COURIER_LNG);
		assertEquals(View.GONE, popup(R.id.tv_couriername).findViewById(R.id.img_regardstar).getVisibility());
		popup(R.id.tv_couriername).findViewById(R.id.map_popup_view_layout).performClick();
		// The courier popup starts the details for a result with request code 10, so a follow or
		// unfollow made there comes back to the tab.
		IntentForResult courier = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10, courier.requestCode);
		assertEquals("intent_action_courier", courier.intent.getAction());
		info = (DialingExpressInfo) courier.intent.getSerializableExtra("DialingExpress");
		assertEquals("3001", info.getCourierId());
		assertEquals("李明", info.getCourierName());
		assertEquals("13800138001", info.getPhoneNo());

		Intent followed = new Intent().putExtra("intent_regard_type", 1).putExtra("courierid", "3001");
		// Type 1 means followed; after this result the courier's popup shows the star.
		shadowOf(main).receiveResult(courier.intent, Activity.RESULT_OK, followed);
		tapMarker(COURIER_LAT, COURIER_LNG);
		assertEquals(View.VISIBLE, popup(R.id.tv_couriername).findViewById(R.id.img_regardstar).getVisibility());
	}

	@Test
	public void detailsOpenFromTheListRowsAndTheCourierStarFollowsWhatWasChosenThere() throws Exception {
		open(false, "查询周边已完成");
		row("2001").findViewById(R.id.companyItem).performClick();
		Intent branch = next();
		assertEquals("intent_action_branch", branch.getAction());
		assertEquals("顺丰天河体育中心营业点", ((DialingExpressInfo) branch.getSerializableExtra("DialingExpress")).getBranchName());

		row("3001").findViewById(R.id.courierinfoLayout).performClick();
		IntentForResult courier = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10, courier.requestCode);
		assertEquals("intent_action_courier", courier.intent.getAction());
		assertEquals("3001", ((DialingExpressInfo) courier.intent.getSerializableExtra("DialingExpress")).getCourierId());

		Intent followed = new Intent().putExtra("intent_regard_type", 1).putExtra("courierid", "3001");
		// A type 1 result and then a type 2 result for the same id turn the star on and then off,
		// checked on freshly built rows.
		shadowOf(main).receiveResult(courier.intent, Activity.RESULT_OK, followed);
		assertEquals(View.VISIBLE, row("3001").findViewById(R.id.img_regardstar).getVisibility());
		Intent unfollowed = new Intent().putExtra("intent_regard_type", 2).putExtra("courierid", "3001");
		shadowOf(main).receiveResult(courier.intent, Activity.RESULT_OK, unfollowed);
		assertEquals(View.GONE, row("3001").findViewById(R.id.img_regardstar).getVisibility());
	}

	// ---- the followed couriers ----

	@Test
	public void aCourierUnfollowedInTheDetailsOfTheFollowedListLeavesItAndLosesHisStarOnTheTab() throws Exception {
		// Follows are put straight into the server's regardCouriers map under both keys with one
		// shared set, so a change made through either key shows through the other.
		Map<String, Set<String>> follows = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "nearbyApi"), "regardCouriers");
		follows.put("9001", new HashSet<>(Arrays.asList("3001")));
		follows.put("device:send-test-device", follows.get("9001")); // the search asks for the device
		open(true, "查询周边已完成");
		tapMarker(COURIER_LAT, COURIER_LNG);
		assertEquals(View.VISIBLE, popup(R.id.tv_couriername).findViewById(R.id.img_regardstar).getVisibility());

		main.findViewById(R.id.btn_regard).performClick();
		// btn_regard starts the followed list for a result; the test builds that list from the
		// intent and waits for its adapter.
		IntentForResult followed = shadowOf(main).getNextStartedActivityForResult();
		RegardCourierActivity regards = Robolectric.buildActivity(RegardCourierActivity.class, followed.intent).setup().get();
		ListView list = (ListView) regards.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		list.getAdapter().getView(0, null, list).findViewById(R.id.courierinfoLayout).performClick();
		Intent shown = shadowOf(regards).getNextStartedActivity();
		// The details screen built from the row's intent shows the courier's number.
		DetailInfoActivity details = Robolectric.buildActivity(DetailInfoActivity.class, shown).setup().get();
		assertEquals("13800138001", text(details.findViewById(android.R.id.content), R.id.tv_phoneNum));
		TextView star = (TextView) details.findViewById(R.id.btn_regard);
		// Tapping the star in the details unfollows; the test waits until its text changes back to
		// the follow label.
		star.performClick();
		waitUntil(() -> "关注".equals(star.getText().toString()));
		// Back sets the details' result, which the test hands to the followed list by hand; the
		// list is then empty and shows nodatabody.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(regards).receiveResult(shown, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, regards.findViewById(R.id.nodatabody).getVisibility());

		// The followed list's back button returns the unfollowed ids, and once the tab gets that
		// result the courier's popup no longer shows the star.
		regards.findViewById(R.id.title_left_imgbtn).performClick();
		shadowOf(main).receiveResult(followed.intent, shadowOf(regards).getResultCode(), shadowOf(regards).getResultIntent());
		tapMarker(COURIER_LAT, COURIER_LNG);
		assertEquals(View.GONE, popup(R.id.tv_couriername).findViewById(R.id.img_regardstar).getVisibility());
	}
}
