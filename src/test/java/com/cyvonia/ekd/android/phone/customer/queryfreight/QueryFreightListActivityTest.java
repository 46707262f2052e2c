/*
 * Runs QueryFreightListActivity under Robolectric against the local server, opened with the extras
 * the freight fragment sends for a 2 kg query between two district codes. The user's position is
 * written into the app's data source, and the tests remove it by setting a position of (0, 0).
 * Each test reads the six result rows through the adapter, toggles the sort in the title, or taps
 * a row's logo to call the nearest courier or branch. Calls are then checked in the server's call
 * record, reached by reflection, and for a courier also in the order made when the confirm dialog
 * is accepted.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** J21-J23: the freight list as QueryFreightFragment opens it (weight, start and destination district). */
@RunWith(RobolectricTestRunner.class)
public class QueryFreightListActivityTest {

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
		app.setImageLoader(ImageLoader.getInstance(app));// as SplashTask does at start
		locateAt(23.1372, 113.3267);// 广州天河体育中心
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The position comes from the app's data source, not the location service. Each call replaces
	 * it with a new AddressInfo2, so it can also change the position under an activity that is
	 * already running.
	 */
	private void locateAt(double lat, double lng) {
		AddressInfo2 here = new AddressInfo2();
		here.setLatitude(lat);
		here.setLongitude(lng);
		app.setDataSource(here);
	}

	/* 2 kg from 天河区 to 浦东新区, the extras of view/QueryFreightClickListener */
	private ActivityController<QueryFreightListActivity> open() throws Exception {
		Intent intent = new Intent(app, QueryFreightListActivity.class);
		// The weight goes in as a string and the district codes as longs, the same types the
		// fragment puts in.
		intent.putExtra("goods_weight", "2");
		intent.putExtra("start_division_num", 440106L);
		intent.putExtra("stop_division_num", 310115L);
		ActivityController<QueryFreightListActivity> controller =
				Robolectric.buildActivity(QueryFreightListActivity.class, intent).setup();
		final QueryFreightListActivity activity = controller.get();
		// A non-empty adapter is awaited, not merely a set one, so the rows are there when the
		// test reads them.
		waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() > 0);
		return controller;
	}

	private static ListView list(QueryFreightListActivity activity) {
		return (ListView) activity.findViewById(R.id.query_result_listview);
	}

	private static View row(QueryFreightListActivity activity, int position) {
		// Inflates a new row for the position without a convertView, so its texts can be read
		// without laying out the list.
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void freightPricesCheapestFirstWithTheNearestBranchOrCourier() throws Exception {
		final QueryFreightListActivity activity = open().get();
		// Rows start cheapest first: the first at 15.0 and the sixth, the last, at 34.0.
		assertEquals(6, list(activity).getAdapter().getCount());
		View first = row(activity, 0);
		assertEquals("韵达快递", text(first, R.id.tv_companyname));
		assertEquals("￥15.0", text(first, R.id.tv_freight));
		// A company with nobody near the user shows the fallback text. The last row has a branch
		// and row 3 a courier, told apart by the text prefix.
		assertEquals("附近暂无快递员或营业网点", text(first, R.id.tv_distance));
		View last = row(activity, 5);
		assertEquals("顺丰速运", text(last, R.id.tv_companyname));
		assertEquals("￥34.0", text(last, R.id.tv_freight));
		assertTrue(text(last, R.id.tv_distance).startsWith("最近快递网点："));
		assertTrue(text(row(activity, 3), R.id.tv_distance).startsWith("最近快递员："));
		// The sort title starts on this caption and flips on each click, as the toggle test
		// checks.
		assertEquals("按距离", ((TextView) activity.findViewById(R.id.title_sort)).getText().toString());
		// the company logos come through GetImages instead of the default one
		waitUntil(() -> logoResource(row(activity, 0)) != R.drawable.expresscompany_logo_default);
	}

	private static int logoResource(View row) {
		// getCreatedFromResId gives the resource id a drawable was made from; once a loaded image
		// is set, it no longer matches the default logo's id.
		return shadowOf(((ImageView) row.findViewById(R.id.img_expresscompany_logo)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void withoutMyLocationNobodyCountsAsNearby() throws Exception {
		// Set before open, so the list is built with no position and no row names a nearest branch
		// or courier.
		locateAt(0, 0);
		QueryFreightListActivity activity = open().get();
		for (int i = 0; i < 6; i++)
			assertEquals("附近暂无快递员或营业网点", text(row(activity, i), R.id.tv_distance));
	}

	@Test
	public void sortToggleReordersByDistanceAndBackByPrice() throws Exception {
		final QueryFreightListActivity activity = open().get();
		TextView sort = (TextView) activity.findViewById(R.id.title_sort);
		// Each click flips the caption at once, but the reordered rows come later, so the first
		// row is polled.
		sort.performClick();
		assertEquals("按价格", sort.getText().toString());
		waitUntil(() -> "顺丰速运".equals(text(row(activity, 0), R.id.tv_companyname)));

		sort.performClick();
		assertEquals("按距离", sort.getText().toString());
		waitUntil(() -> "韵达快递".equals(text(row(activity, 0), R.id.tv_companyname)));
	}

	@Test
	public void sortByDistanceIsRefusedWithoutMyLocation() throws Exception {
		final QueryFreightListActivity activity = open().get();
		// Set after the list has loaded, so the refusal comes from the position being read again
		// at the click; the caption stays as it was.
		locateAt(0, 0);
		TextView sort = (TextView) activity.findViewById(R.id.title_sort);
		sort.performClick();
		assertEquals("无法获取您当前位置，将按价格排序", ShadowToast.getTextOfLatestToast());
		assertEquals("按距离", sort.getText().toString());
	}

	@Test
	public void callingACourierIsRecordedAndHisAgreementOrdersHim() throws Exception {
		ActivityController<QueryFreightListActivity> controller = open();
		QueryFreightListActivity activity = controller.get();
		View courierRow = row(activity, 3);// 圆通速递, courier 王强
		// In a courier row, the logo starts the call to that courier directly, with no number
		// dialog.
		courierRow.findViewById(R.id.img_expresscompany_logo).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138002", call.getDataString());

		// back from the dialer
		controller.pause().resume();
		// 21 seconds of main-looper time pass before the server's call record is awaited.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
		// The server's recorded call bodies, read through its private nearbyApi field.
		final List<JSONObject> calls = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "nearbyApi"), "calls");
		waitUntil(() -> calls.size() == 1);
		// A courier call is recorded with the courier's id and its company's id.
		assertEquals("3002", calls.get(0).getString("courierid"));
		assertEquals("1002", calls.get(0).getString("companyid"));

		// The confirm dialog appears after the resume. Accepting it creates an uncollected order
		// with this courier, which the my-express query then finds.
		Dialog agreed = ShadowDialog.getLatestDialog();
		assertEquals("快递员是否同意来取件？", ((TextView) agreed.findViewById(R.id.tv_content)).getText().toString());
		agreed.findViewById(R.id.dialog_btnconfirm).performClick();
		waitUntil(() -> uncollectedCourierIds().contains("3002"));
	}

	@Test
	public void aBranchWithSeveralNumbersOffersThemAndTheCallIsRecordedForTheBranch() throws Exception {
		ActivityController<QueryFreightListActivity> controller = open();
		QueryFreightListActivity activity = controller.get();
		// A branch row with several numbers opens a dialog from its logo; picking position 1 calls
		// the second number.
		row(activity, 5).findViewById(R.id.img_expresscompany_logo).performClick();// 顺丰速运, branch 2001
		Dialog numbers = ShadowDialog.getLatestDialog();
		ListView phones = (ListView) numbers.findViewById(R.id.listview);
		assertEquals(2, phones.getAdapter().getCount());
		shadowOf(phones).performItemClick(1);
		assertEquals("tel:02038880002", shadowOf(activity).getNextStartedActivity().getDataString());

		controller.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
		final List<JSONObject> calls = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "nearbyApi"), "calls");
		waitUntil(() -> calls.size() == 1);
		// A branch call is recorded with the branch id and the number that was picked.
		assertEquals("2001", calls.get(0).getString("branchid"));
		assertEquals("02038880002", calls.get(0).getString("phoneno"));
	}

	/* the courier ids of my uncollected orders, as the 我的快递 tab asks for them */
	private String uncollectedCourierIds() throws Exception {
		// Status 0 with limit 20 and offset 0 asks for one page of 20 orders, so only those are
		// searched.
		JSONObject body = new JSONObject().put("deviceid", "D1").put("userid", "9001").put("status", 0)
				.put("limit", 20).put("offset", 0);
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.MyExp));
		post.setEntity(new StringEntity(body.toString(), "UTF-8"));
		// optJSONArray gives null when the reply has no uncollected array; the loop then adds
		// nothing and an empty string comes back.
		JSONArray orders = new HttpRequest(post).execute().optJSONArray("uncollected");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; orders != null && i < orders.length(); i++)
			ids.append(orders.getJSONObject(i).optString("courierid")).append(' ');
		return ids.toString();
	}
}
