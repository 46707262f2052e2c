/*
 * Tests WaybillInfoActivity under Robolectric, each test starting a fresh server, adding one
 * waybill, and reading its row from the order list for its state. item() turns that row into the
 * ExpressItem the activity expects, and open() passes it under "data", with the list name as the
 * intent action. The push tests pass only the order id and push flags, and the activity loads the
 * order itself. Tests then reach the pager's pages through page() and drive tracking, details,
 * rating and freight. They check the screen, the server, and the ExpressItem returned when the
 * title's back button is pressed.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Jobs 4, 5, 6 and 10: WaybillInfoActivity as the list rows open it (action and the row's ExpressItem as "data")
 * and as a push opens it (order_id, isFromPush, PushType).
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillInfoActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Stand.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Adds a waybill of the data file and returns its row of the list of that state, as MyExp sends it. */
	static JSONObject addedRow(String companyId, String waybillNo, boolean sender, int status, String list) throws Exception {
		// The waybill is added as sender or receiver. status picks which list to fetch (1 for in
		// transit and 2 for completed in these tests), and list names the array in the reply.
		Stand.call("/mobile/customer/addwaybill", new JSONObject().put("companyid", companyId).put("waybillno", waybillNo)
				.put("issender", sender));
		JSONArray rows = Stand.call("/mobile/user/order/myexpress", new JSONObject().put("status", status).put("offset", 0)
				.put("limit", 20)).getJSONArray(list);
		// Takes the first row, which is the waybill just added because each test adds only one.
		return rows.getJSONObject(0);
	}

	/** The row's ExpressItem, filled as orders/MyExpressesTask fills it for the in-transit and completed lists. */
	static ExpressItem item(JSONObject o) {
		ExpressItem item = new ExpressItem();
		item.setOrderId(o.optString("orderid"));
		item.setCreateTime(o.optLong("createtime"));
		item.setCompanyId(o.optString("companyid"));
		item.setCompanyName(o.optString("companyname"));
		item.setCourierId(o.optString("courierid"));
		item.setCourierName(o.optString("couriername"));
		item.setWaybillNo(o.optString("waybillno"));
		item.setLastStatus(o.optString("laststatus"));
		item.setLastStatusTime(o.optLong("laststatustime"));
		// A missing ratestatus defaults to 1, the unrated state; rated rows come back with 3. A
		// missing goodsname or owner_name falls back to a fixed text.
		item.setRateState(o.optInt("ratestatus", 1));
		item.setSender(o.optBoolean("issender"));
		item.setReceiver(o.optBoolean("isreceiver"));
		item.setGoodsName(o.optString("goodsname", "快递"));
		item.setOwnerName(o.optString("owner_name", "我"));
		// optDouble returns NaN for a missing field, so an absent freight becomes Float.NaN rather
		// than 0. This is why openWithoutFreight sets 0 explicitly.
		item.setFreight((float) o.optDouble("freight"));
		item.setFreightUser((float) o.optDouble("freightuser"));
		item.setWords(o.optString("words"));
		JSONArray pics = o.optJSONArray("picinfos");
		// When picinfos is missing or empty, the picture list is left unset rather than set to an
		// empty list.
		if (pics != null && pics.length() > 0) {
			ArrayList<PicInfo> list = new ArrayList<PicInfo>();
			for (int k = 0; k < pics.length(); k++) {
				PicInfo pic = new PicInfo();
				pic.setPicName(pics.optJSONObject(k).optString("picname"));
				// role falls back to 0 when a picture entry has none.
				pic.setRole(pics.optJSONObject(k).optInt("role", 0));
				pic.setUploadTime(pics.optJSONObject(k).optLong("uploadtime"));
				list.add(pic);
			}
			item.setPicList(list);
		}
		return item;
	}

	static WaybillInfoActivity open(String action, ExpressItem item) {
		// The action carries the name of the list the row came from, for example intransit_list or
		// completed_list.
		Intent intent = new Intent(action).putExtra("data", item);
		return Robolectric.buildActivity(WaybillInfoActivity.class, intent).setup().get();
	}

	static View page(WaybillInfoActivity activity, int index) {
		// Reads the adapter's views list directly, so the index is the page position. Page 0 is
		// tracking; page 1 is details for an in-transit order and rating for a completed one.
		return (View) ((PagerViewAdapter) activity.viewPager.getAdapter()).views.get(index);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void anInTransitWaybillShowsItsTrackingAndDetails() throws Exception {
		final WaybillInfoActivity activity = open("intransit_list", item(addedRow("1001", "205100000001", true, 1, "intransit")));
		assertEquals("205100000001", text(activity.findViewById(android.R.id.content), R.id.tv_waybill_number));

		// ExpTracking: the summary line, the dates and the four records
		final ListView tracking = (ListView) page(activity, 0).findViewById(R.id.tracking_listview);
		// The adapter is set only when the tracking reply arrives, so both its presence and a
		// count above 4 are polled.
		waitUntil(() -> tracking.getAdapter() != null && tracking.getAdapter().getCount() > 4);
		// GetOrderDetails: the sender (the signed-in user)
		final View details = page(activity, 1);
		// The sender comes from a separate details load that can finish after tracking, so it is
		// awaited on its own.
		waitUntil(() -> "张三".equals(text(details, R.id.tv_sender_name)));
		assertEquals("13700137001", text(details, R.id.tv_sender_phonenum));

		// no rating yet: two tabs, 运输状态 and 详细信息
		activity.tabDetails.performClick();
		// Tab clicks move the pager synchronously, so these checks need no wait.
		assertEquals(1, activity.viewPager.getCurrentItem());
		activity.tabTracking.performClick();
		assertEquals(0, activity.viewPager.getCurrentItem());
	}

	@Test
	public void aPushOpensTheWaybillThroughGetPushParams() throws Exception {
		String orderId = addedRow("1004", "761100000001", false, 2, "completed").getString("orderid");
		Intent intent = new Intent("completed_list").putExtra("order_id", orderId).putExtra("isFromPush", true).putExtra("PushType", 1);
		// No "data" extra is given, so the activity has only order_id and the push flags and must
		// load the order.
		final WaybillInfoActivity activity = Robolectric.buildActivity(WaybillInfoActivity.class, intent).setup().get();
		// orderInfo stays null until that load completes, which is why it is null-checked before
		// reading the waybill number.
		waitUntil(() -> activity.orderInfo != null && "761100000001".equals(activity.orderInfo.getWaybillNo()));
		assertEquals("761100000001", ((TextView) activity.findViewById(R.id.tv_waybill_number)).getText().toString());
		// A completed order opened this way shows the rating tab.
		assertEquals(View.VISIBLE, activity.tabRating.getVisibility());
	}

	@Test
	public void theCourierOfACompletedOrderIsRated() throws Exception {
		JSONObject row = addedRow("1001", "205100000002", false, 2, "completed");
		final WaybillInfoActivity activity = open("completed_list", item(row));
		// For a completed order, page 1 is the rating page.
		final View rating = page(activity, 1);
		((RatingBar) rating.findViewById(R.id.my_rating_bar)).setRating(4);
		activity.reviewEdit.setText("送货很快");
		rating.findViewById(R.id.btn_submit_rating).performClick();
		waitUntil(() -> "评价已提交".equals(ShadowToast.getTextOfLatestToast()));

		// QueryRating shows my review and the courier's overall score
		waitUntil(() -> "送货很快".equals(text(rating, R.id.tv_my_review)));
		assertEquals(View.VISIBLE, rating.findViewById(R.id.ratedInfoLayout).getVisibility());
		// The hint is built around the courier name from the same row.
		assertEquals("快递员" + row.getString("couriername") + "评分", text(rating, R.id.tv_rated_hint));
		JSONObject rated = Stand.call("/mobile/user/rating/query", new JSONObject().put("orderid", row.getString("orderid")));
		// The rating comes back as a double, so it is compared with a tolerance of 0.01.
		assertEquals(4.0, rated.getDouble("rating"), 0.01);

		// back to the list: the row is rated now
		activity.findViewById(R.id.title_left_imgbtn).performClick();
		// Leaving through the title's back button returns the item with rate state 3, so the list
		// can show the row as rated.
		assertEquals(3, ((ExpressItem) shadowOf(activity).getResultIntent().getSerializableExtra("data")).getRateState());
	}

	@Test
	public void theSenderOfACompletedParcelRatesItsCourier() throws Exception {
		// Same waybill number as the previous test, but added as sender, so the rating comes from
		// the sending side.
		JSONObject row = addedRow("1001", "205100000002", true, 2, "completed");
		View rating = page(open("completed_list", item(row)), 1);
		((RatingBar) rating.findViewById(R.id.my_rating_bar)).setRating(3);
		rating.findViewById(R.id.btn_submit_rating).performClick();
		waitUntil(() -> "评价已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3.0, Stand.call("/mobile/user/rating/query", new JSONObject().put("orderid", row.getString("orderid")))
				.getDouble("rating"), 0.01);
	}

	@Test
	public void aRatingNeedsStars() throws Exception {
		WaybillInfoActivity activity = open("completed_list", item(addedRow("1001", "205100000002", false, 2, "completed")));
		page(activity, 1).findViewById(R.id.btn_submit_rating).performClick();
		// The refusal toast is already there when the click returns, so no wait is needed.
		assertEquals("请评分后再提交", ShadowToast.getTextOfLatestToast());
	}

	/** An in-transit order whose courier has given no freight yet. */
	private WaybillInfoActivity openWithoutFreight() throws Exception {
		ExpressItem item = item(addedRow("1001", "205100000001", true, 1, "intransit"));
		// Setting both freights to 0 makes the activity show its no-freight block with the input
		// field.
		item.setFreight(0);
		item.setFreightUser(0);
		return open("intransit_list", item);
	}

	@Test
	public void theFreightIsGiven() throws Exception {
		final WaybillInfoActivity activity = openWithoutFreight();
		assertEquals(View.VISIBLE, activity.noFreightLayout.getVisibility());
		activity.freightEdit.setText("15");
		activity.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "运费提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The entered 15 is shown back as a float, 15.0, followed by the unit text.
		assertEquals("15.0元", activity.freightText.getText().toString());
		assertEquals(View.VISIBLE, activity.hadFreightLayout.getVisibility());
		JSONObject row = Stand.call("/mobile/user/order/myexpress", new JSONObject().put("status", 1).put("offset", 0).put("limit", 20))
				.getJSONArray("intransit").getJSONObject(0);
		// Reads the in-transit row from the server again to confirm the freight was stored there.
		assertEquals(15.0, row.getDouble("freight"), 0.01);

		// back to the list: the changed freight goes back, the order is not marked as rated
		activity.findViewById(R.id.title_left_imgbtn).performClick();
		ExpressItem back = (ExpressItem) shadowOf(activity).getResultIntent().getSerializableExtra("data");
		assertEquals(15.0f, back.getFreight(), 0.01f);
		// The returned item carries the new freight but keeps rate state 1, because giving a
		// freight does not count as rating.
		assertEquals(1, back.getRateState());
	}

	@Test
	public void aFreightUnderOneIsRefused() throws Exception {
		WaybillInfoActivity activity = openWithoutFreight();
		// 0.5 is below 1, and the empty text below is no number at all; both get the same refusal
		// toast.
		activity.freightEdit.setText("0.5");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的运费", ShadowToast.getTextOfLatestToast());
		activity.freightEdit.setText("");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的运费", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstOrderFromAPushOffersToShare() throws Exception {
		String orderId = addedRow("1001", "205100000001", true, 1, "intransit").getString("orderid");
		Intent intent = new Intent("intransit_list").putExtra("order_id", orderId).putExtra("isFromPush", true).putExtra("PushType", 1);
		final WaybillInfoActivity activity = Robolectric.buildActivity(WaybillInfoActivity.class, intent).setup().get();
		// The prompt appears only after the pushed order has loaded, so the test polls until it is
		// showing.
		waitUntil(() -> activity.promptDialog != null && activity.promptDialog.isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_btnconfirm).performClick();
		// Confirming the prompt starts ShareActivity, checked by its class name.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.cyvonia.ekd.android.phone.customer.share.ShareActivity", share.getComponent().getClassName());
	}
}
