/*
 * Builds EKDActivity as it is started after the splash, switches to its second bottom tab, and
 * drives the myexpressessView tab through its four top tabs against the server. Orders and
 * waybills are created with Stand.call before openTab, so the first load already sees them. The
 * helpers read rows through the ListView's adapter past its header views, and simulate a pull
 * gesture and footer clicks. The tests cover list contents, the no-data and request-failed views,
 * paging of 20 rows, calling and long-press deletion, the request codes and extras the rows start
 * screens with, and how results sent back change the list.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.DateText;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Jobs 1, 2 and 8 and the rows' screens as they begin on the 我的快递 tab of EKDActivity (view/MyExpressesFragment):
 * the four lists, refresh and load-more, calling the courier, deleting by long press, and the screens' results.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExpressesTabTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	/**
	 * Set by openTab; the push test uses the controller to deliver a new intent to the same
	 * activity.
	 */
	private ActivityController<EKDActivity> controller;
	private EKDActivity main;
	/**
	 * Root of the tab; every list helper looks its views up under it, so each of them needs
	 * openTab first.
	 */
	private View tab;

	@Before
	public void setUp() throws Exception {
		server = Stand.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* orders made as the app makes them: an order to courier 李明 (CreateOrder), one cancelled (CancelOrder), waybills added (AddWaybill) */
	private static String ordered() throws Exception {
		// Orders go to courier 3001, and the returned orderid is what tests compare against
		// started screens' extras.
		return Stand.call("/mobile/user/order/add", new JSONObject().put("courierid", "3001")).getString("orderid");
	}

	private static void revoked() throws Exception {
		// Creates an order and cancels it, so it lands in the revoked list, top tab 3.
		Stand.call("/mobile/user/order/cancel", new JSONObject().put("orderid", ordered()));
	}

	/* (waybills without inspection photos: the photo threads would outlive a test) */
	private static void added(String companyId, String waybillNo) throws Exception {
		// Every waybill is added as sender; which list it lands in follows from the server's data
		// for that company and number, e.g. 1001 with 205100000001 shows in top tab 1 and 1004
		// with 761100000001 in top tab 2.
		Stand.call("/mobile/customer/addwaybill", new JSONObject().put("companyid", companyId).put("waybillno", waybillNo)
				.put("issender", true));
	}

	/* the main screen as SplashTask starts it, switched to 我的快递 through the bottom tab bar */
	private void openTab() {
		Intent intent = new Intent().putExtra("shouldSplash", false).putExtra("verifycellphone", false);
		controller = Robolectric.buildActivity(EKDActivity.class, intent).setup();
		main = controller.get();
		// The bottom bar's first child holds the tab views; index 1 is the tab this class tests.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(0);
		// the second tab (which the reminder badge wraps) as a finger hits it
		((View) tabs.getChildAt(1).findViewById(R.id.tab_image).getParent()).performClick();
		// A second of looper time lets the tab switch finish before the view is looked up and
		// asserted shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tab = main.findViewById(R.id.myexpressessView);
		assertTrue(tab.isShown());
	}

	private ViewGroup topTabs() {
		// The topbar's first child holds the four top tabs, indexed 0 to 3.
		return (ViewGroup) ((ViewGroup) tab.findViewById(R.id.topbar)).getChildAt(0);
	}

	private void topTab(int index) {
		topTabs().getChildAt(index).performClick();
	}

	private ListView list() {
		return (ListView) tab.findViewById(R.id.listview);
	}

	private int rows() {
		ListView l = list();
		// Counts data rows only: 0 with no adapter, otherwise the adapter count minus headers and
		// footers, e.g. a count of 22 with one header and one footer gives 20.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private View row(int position) {
		ListView l = list();
		// The position is shifted past the headers so row(0) is the first data row; getView builds
		// a new view on each call, so a later row(0) shows the adapter's current state.
		return l.getAdapter().getView(l.getHeaderViewsCount() + position, null, l);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private boolean noData() {
		// Both conditions are required, so the check does not pass while the list still shows old
		// rows.
		return tab.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE && list().getVisibility() != View.VISIBLE;
	}

	private void showing(int count) throws Exception {
		// Waits for the list to be visible with exactly count rows, so it also waits out a reload
		// that shrinks or grows the list.
		waitUntil(() -> list().getVisibility() == View.VISIBLE && rows() == count);
	}

	/* the footer of the list ("查看更多") */
	private View footer() {
		ListView l = list();
		// The footer is the adapter's last item; its first child is what gets clicked, and its
		// visibility shows whether more rows remain.
		return ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
	}

	/* a finger pulling the list down from its top */
	private void pull() {
		long t = SystemClock.uptimeMillis();
		// 200 dp converted to pixels, e.g. 400 px at density 2, so the drag covers the same
		// distance on any screen.
		float far = 200 * list().getResources().getDisplayMetrics().density;
		// The events go straight to the list's onTouchEvent: down near its top, then a move and an
		// up 50 ms apart at the far point, as one downward drag.
		list().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
		list().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, far, 0));
		list().onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, far, 0));
	}

	/* the item as it comes out of another screen's intent (Robolectric hands extras over without parcelling them) */
	private static ExpressItem copy(ExpressItem item) throws Exception {
		// A serialization round trip gives an independent copy, so changing the copy does not
		// change the item the list still holds.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(item);
		return (ExpressItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void theTopTabsShowTheFourListsAndAnEmptyOneShowsNoData() throws Exception {
		// One uncollected order and two sender waybills, so the first top tab must show only the
		// order.
		ordered();
		added("1001", "205100000001");
		added("1004", "761100000001");
		openTab();
		showing(1);
		assertEquals("等待顺丰速运李明取件", text(row(0), R.id.waitCollect_textview));

		topTab(1);
		showing(1);
		// Only the selected top tab shows its status line; the others are INVISIBLE, so they keep
		// their space.
		assertEquals(View.VISIBLE, topTabs().getChildAt(1).findViewById(R.id.tab_status_line).getVisibility());
		assertEquals(View.INVISIBLE, topTabs().getChildAt(0).findViewById(R.id.tab_status_line).getVisibility());
		assertEquals("205100000001", text(row(0), R.id.tv_waybill_number));
		assertEquals("顺丰速运", text(row(0), R.id.tv_company_name));
		// endsWith checks the latest tracking step and leaves whatever text comes before it
		// unchecked.
		assertTrue(text(row(0), R.id.tv_trackingInfo).endsWith("快件已到达【上海集散中心】"));
		assertEquals("我的书籍包裹", text(row(0), R.id.tv_top));

		topTab(2);
		showing(1);
		assertEquals("761100000001", text(row(0), R.id.tv_waybill_number));
		// A completed row not yet rated shows the waiting-rate tag; the revoked row below hides
		// it.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.waiting_rate_tag).getVisibility());

		topTab(3);
		waitUntil(this::noData);
		revoked();
		// The revoked list was empty until revoked(); the no-data view's refresh button reloads it
		// without switching tabs.
		tab.findViewById(R.id.btn_nodatarefresh).performClick();
		showing(1);
		assertEquals("与顺丰速运李明的订单已撤销", text(row(0), R.id.tv_order_status));
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.waiting_rate_tag).getVisibility());
		// the time of the order, in the row and in the screen the row opens
		String made = DateText.monthDayTime.format(new Date(Stand.call("/mobile/user/order/myexpress", new JSONObject()
				.put("status", 3)).getJSONArray("revoked").getJSONObject(0).getLong("createtime")));
		// The expected time is the server's createtime formatted with DateText.monthDayTime, and
		// it must match both the row and the WaybillInfoActivity the row opens.
		assertEquals(made, text(row(0), R.id.tv_time));
		row(0).findViewById(R.id.rl_revoked_item).performClick();
		// The intent the row click started is used to build the details screen directly.
		Activity info = Robolectric.buildActivity(WaybillInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(made, text(info.getWindow().getDecorView(), R.id.tv_revoked_time));
	}

	@Test
	public void aFailedRequestShowsTheFailedViewWhoseButtonsRetryOrOpenTheNetworkSettings() throws Exception {
		openTab();
		waitUntil(this::noData);
		// Stopping the server after the first load makes the next tab's request fail.
		server.stop();
		topTab(1);
		waitUntil(() -> tab.findViewById(R.id.requestfail_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, list().getVisibility());
		assertEquals("请求失败，无法连接到服务器(错误代码1007)", ShadowToast.getTextOfLatestToast());

		tab.findViewById(R.id.btn_networksetting).performClick();
		// The network-settings button starts the wireless settings action.
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// The new server is stored in the field, so tearDown stops this one; the waybill added to
		// it appears after the refresh button.
		server = Stand.start();
		added("1001", "205100000001");
		tab.findViewById(R.id.btn_refresh).performClick();
		showing(1);
		assertEquals(View.GONE, tab.findViewById(R.id.requestfail_layout).getVisibility());
	}

	@Test
	public void aLongListLoadsMoreAndPullingItDownReloadsIt() throws Exception {
		// 21 orders are one more than a page of 20, so the first load leaves the footer visible.
		for (int i = 0; i < 21; i++)
			ordered();
		openTab();
		showing(20);
		assertEquals(View.VISIBLE, footer().getVisibility());
		// Loading more brings in the last row and hides the footer, as no rows remain.
		footer().performClick();
		showing(21);
		assertEquals(View.GONE, footer().getVisibility());

		String newest = ordered();
		// After one more order, the pull reloads from the start: 20 rows again, with the newest
		// order first.
		pull();
		showing(20);
		row(0).findViewById(R.id.up_layout).performClick();
		assertEquals(newest, shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("orderid"));
		assertEquals(View.VISIBLE, footer().getVisibility());
	}

	@Test
	public void pullingDownAListThatHasEmptiedEndsTheRefresh() throws Exception {
		String order = ordered();
		openTab();
		showing(1);
		// The only order is cancelled on the server, so the pull's reload finds no rows.
		Stand.call("/mobile/user/order/cancel", new JSONObject().put("orderid", order));
		pull();
		waitUntil(this::noData);
		ListView l = list();
		// Adapter position 0 comes before any data row; its first child being GONE shows the
		// refresh has ended.
		assertEquals(View.GONE, ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0).getVisibility());
	}

	@Test
	public void theCourierOfAnUncollectedOrderIsCalledFromItsRow() throws Exception {
		ordered();
		openTab();
		showing(1);
		// The phone image on the uncollected row starts an ACTION_CALL to the courier's number.
		row(0).findViewById(R.id.imgPhone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138001", call.getDataString());
	}

	@Test
	public void aLongPressDeletesAnOrderFromTheInTransitCompletedAndRevokedLists() throws Exception {
		added("1001", "205100000001");
		added("1002", "V100000001");
		added("1004", "761100000001");
		revoked();
		openTab();
		// For top tabs 1 to 3: the rows expected before deletion and the row view that takes the
		// long press.
		int[] counts = { 2, 1, 1 };
		int[] rowIds = { R.id.rl_intransit_item, R.id.rl_completed_item, R.id.rl_revoked_item };
		for (int list = 1; list <= 3; list++) {
			topTab(list);
			showing(counts[list - 1]);
			// The long press must open the confirm dialog, read below as the latest dialog shown.
			row(0).findViewById(rowIds[list - 1]).performLongClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("删除这条记录", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
			confirm.findViewById(R.id.dialog_btnconfirm).performClick();
			waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
			// Clearing toasts keeps the next list's wait from matching this list's success toast.
			ShadowToast.reset();
			// A list of one must empty; the in-transit list of two keeps 205100000001, so the
			// deleted row was the other waybill.
			if (counts[list - 1] == 1)
				waitUntil(this::noData);
			else
				assertEquals("205100000001", text(row(0), R.id.tv_waybill_number));
		}
		// The server still lists one in-transit waybill, so each long press removed only its own
		// row.
		assertEquals(1, Stand.call("/mobile/user/order/myexpress", new JSONObject().put("status", 1)).getJSONArray("intransit").length());
	}

	@Test
	public void theRowsOpenTheirScreensWithTheExtrasTheyRead() throws Exception {
		String order = ordered();
		added("1001", "205100000001");
		added("1004", "761100000001");
		revoked();
		openTab();
		showing(1);
		row(0).findViewById(R.id.up_layout).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UncollectedOrderInfoActivity.class.getName(), open.intent.getComponent().getClassName());
		// The uncollected row uses request code 1 and passes its orderid and list position 0.
		assertEquals(1, open.requestCode);
		assertEquals(order, open.intent.getStringExtra("orderid"));
		assertEquals(0, open.intent.getIntExtra("position", -1));

		String[] actions = { "intransit_list", "completed_list", "revoked_list" };
		int[] rowIds = { R.id.rl_intransit_item, R.id.rl_completed_item, R.id.rl_revoked_item };
		for (int list = 1; list <= 3; list++) {
			topTab(list);
			showing(1);
			row(0).findViewById(rowIds[list - 1]).performClick();
			open = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(WaybillInfoActivity.class.getName(), open.intent.getComponent().getClassName());
			// The other three lists all use request code 2, telling the lists apart by the intent
			// action and passing the row's ExpressItem as data.
			assertEquals(2, open.requestCode);
			assertEquals(actions[list - 1], open.intent.getAction());
			ExpressItem data = (ExpressItem) open.intent.getSerializableExtra("data");
			assertTrue(data.getOrderId().length() > 0);
			// The revoked item comes from a cancelled order with no waybill added, so only lists 1
			// and 2 check the number.
			if (list < 3)
				assertEquals(list == 1 ? "205100000001" : "761100000001", data.getWaybillNo());
		}
	}

	@Test
	public void whatTheScreensSendBackUpdatesTheList() throws Exception {
		String order = ordered();
		openTab();
		showing(1);
		// rc 1: UncollectedOrderInfoActivity cancelled the order
		row(0).findViewById(R.id.up_layout).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The order is cancelled on the server before the result with its orderid arrives, so the
		// updated list must end empty.
		Stand.call("/mobile/user/order/cancel", new JSONObject().put("orderid", order));
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("orderid", order));
		waitUntil(this::noData);

		// rc 3: an order made on the send tab opens its form as CreateOrderTask does; coming back reloads the list
		Intent form = new Intent(main, UncollectedOrderInfoActivity.class).putExtra("orderid", ordered());
		// Request code 3 is started by hand; an OK result with an empty intent must reload the
		// list and show the new order.
		main.startActivityForResult(form, 3);
		shadowOf(main).receiveResult(form, Activity.RESULT_OK, new Intent());
		showing(1);

		// rc 2: the completed order was rated in WaybillInfoActivity: its waiting-for-rating tag goes
		added("1004", "761100000001");
		topTab(2);
		showing(1);
		row(0).findViewById(R.id.rl_completed_item).performClick();
		// The tag is checked before the result arrives, so its later change comes from the result
		// alone.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.waiting_rate_tag).getVisibility());
		open = shadowOf(main).getNextStartedActivityForResult();
		ExpressItem rated = copy((ExpressItem) open.intent.getSerializableExtra("data"));
		// The copied item, with rate state 3, is sent back as data for request code 2.
		rated.setRateState(3);
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("data", rated));
		// Asserted with no wait, so the row must change while the result is being handled.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.waiting_rate_tag).getVisibility());
	}

	@Test
	public void aPushOpensItsOrderFromTheMainScreenAndTheTabByHandOpensNothing() throws Exception {
		String order = ordered();
		openTab();
		showing(1);
		// Opening the tab by hand must start no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		// as a push leaves the app: its type (1), the list of the order (0 待取件) and the order
		EKDApp app = (EKDApp) main.getApplication();
		app.setPageIndex(1);
		app.setPageSize(0);
		app.setSearchKeyword(order);
		// Delivering a new intent to the running activity, plus a second of looper time, makes it
		// read the app fields just set and open the order's screen.
		controller.newIntent(new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(UncollectedOrderInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(order, open.getStringExtra("orderid"));
	}
}
