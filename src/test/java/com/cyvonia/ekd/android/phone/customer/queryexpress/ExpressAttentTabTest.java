/*
 * Exercises the query tab of EKDActivity under Robolectric: validating the typed number and
 * company before opening the result page, filling the number from a scan, and the list of followed
 * waybills. That list is tested for reopening rows, unfollowing, pull-to-refresh and loading more.
 * setUp starts the server and signs the app in as device D1 and user 9001 with an image loader.
 * follow() posts follow requests straight through HttpRequest, so the list already has rows when
 * the tab opens. The remaining helpers find views in the main activity and count list rows without
 * the list's header and footer views.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.CapturePortraitActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;

import java.time.Duration;
import java.util.List;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** Q1-Q5 as they begin on the 查询 tab of EKDActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExpressAttentTabTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;
	private EKDActivity main;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		// These ids match the deviceid and userid that attention() posts, so the follows belong to
		// the user whose list the tab loads.
		app.setBindDeviceId("D1");
		app.setUserId("9001");
		app.setImageLoader(ImageLoader.getInstance(app));// as SplashTask does at start
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* the user follows a waybill (as QueryExpressResultActivity asks for it) */
	private void follow(String brandCode, String waybillNo) throws Exception {
		attention(ApiEndpoint.QueryAttentAdd, brandCode, waybillNo);
	}

	private void attention(ApiEndpoint endpoint, String brandCode, String waybillNo) throws Exception {
		JSONObject body = new JSONObject().put("deviceid", "D1").put("userid", "9001").put("brandcode", brandCode)
				.put("waybillno", waybillNo);
		// The URL comes from the session for the given endpoint, which lets following and
		// unfollowing share this helper.
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(endpoint));
		post.setEntity(new StringEntity(body.toString(), "UTF-8"));
		// Asserting retcode 0 here makes a failed follow stop the test at once, rather than
		// surface later as a wrong row count.
		assertEquals(0, new HttpRequest(post).execute().getInt("retcode"));
	}

	/* the main screen with its 查询 tab (the third bottom tab) shown */
	private void openQueryTab() {
		main = Robolectric.buildActivity(EKDActivity.class).setup().get();
		// The first child of the bottom bar holds the tab buttons; index 2 is the third one.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		// Advances the main looper by one second so that work the tab switch posted with a delay
		// also runs.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private void query(String number) {
		((EditText) view(R.id.edt_expressNum)).setText(number);
		view(R.id.queryexpress_btn_query).performClick();
	}

	private ListView list() {
		return (ListView) view(R.id.listView);
	}

	/* the list rows (without the XListView's header and footer) */
	private View row(int position) {
		ListView list = list();
		int first = list.getHeaderViewsCount();
		// Adapter positions include the header views, so the header count is added. The row is
		// built fresh, with no convertView.
		return list.getAdapter().getView(first + position, null, list);
	}

	private int rows() {
		// getCount() includes header and footer views, so both are subtracted. A list with no
		// adapter yet counts as zero rows.
		return list().getAdapter() == null ? 0 : list().getAdapter().getCount() - list().getHeaderViewsCount()
				- list().getFooterViewsCount();
	}

	@Test
	public void lookUpIsRefusedWithoutANumberOrACompanyThenOpensTheResult() throws Exception {
		openQueryTab();
		// The seven-digit number fails the number check first. The twelve-digit one below passes
		// it and then fails because no company is chosen.
		query("1234567");
		assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());
		query("205100000001");
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());

		view(R.id.btn_choseCompany).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LimitCompanyActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker receives the typed number, which LimitCompanyActivity uses to narrow its list
		// to the candidates.
		assertEquals("205100000001", pick.intent.getStringExtra("waybillno"));
		Intent picked = new Intent().putExtra("company_code", "shunfeng").putExtra("company_name", "顺丰");
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertEquals("顺丰", ((TextView) view(R.id.tv_choseCompanyStr)).getText().toString());

		view(R.id.queryexpress_btn_query).performClick();
		IntentForResult result = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(QueryExpressResultActivity.class.getName(), result.intent.getComponent().getClassName());
		// The result page is started with request code 9; the company picker opened after a scan
		// uses 8.
		assertEquals(9, result.requestCode);
		assertEquals("shunfeng", result.intent.getStringExtra("company_code"));
		assertEquals("205100000001", result.intent.getStringExtra("express_num"));
		assertEquals("顺丰", result.intent.getStringExtra("company_name"));
	}

	@Test
	public void scannedNumberPicksItsCompanyOrOffersTheCandidates() throws Exception {
		openQueryTab();
		view(R.id.queryexpress_item_text_1_2).performClick();
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CapturePortraitActivity.class.getName(), scan.intent.getComponent().getClassName());
		// A scanned number with a single candidate fills in both the number and the company name.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ret_barcode", "205100000001"));
		assertEquals("205100000001", ((EditText) view(R.id.edt_expressNum)).getText().toString());
		assertEquals("顺丰", ((TextView) view(R.id.tv_choseCompanyStr)).getText().toString());

		view(R.id.queryexpress_item_text_1_2).performClick();
		scan = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ret_barcode", "768123456789"));
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LimitCompanyActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Numbers starting with 768 have two candidates, so instead of choosing, the scan opens
		// the picker with request code 8.
		assertEquals(8, pick.requestCode);
		assertEquals("768123456789", pick.intent.getStringExtra("waybillno"));
	}

	@Test
	public void followedListRefreshesReopensARowAndFollowsTheResultPage() throws Exception {
		follow("shunfeng", "205100000001");
		follow("ems", "EA123456789CN");
		openQueryTab();
		waitUntil(() -> rows() == 2);
		assertEquals(View.VISIBLE, list().getVisibility());
		// EA123456789CN was followed last and is expected in row 0, above the earlier follow.
		View newest = row(0);
		assertEquals("EA123456789CN", ((TextView) newest.findViewById(R.id.tv_expressNum)).getText().toString());
		assertEquals("EMS", ((TextView) newest.findViewById(R.id.tv_companyName)).getText().toString());
		assertTrue(((TextView) newest.findViewById(R.id.tv_newestracking)).getText().toString()
				.endsWith("到达【上海浦东邮政支局】，正在投递"));

		newest.findViewById(R.id.rlt_bg).performClick();
		IntentForResult reopen = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(QueryExpressResultActivity.class.getName(), reopen.intent.getComponent().getClassName());
		// A row opens the result page with attented_type 1 and the row's company code.
		assertEquals(1, reopen.intent.getIntExtra("attented_type", 0));
		assertEquals("ems", reopen.intent.getStringExtra("company_code"));

		// the result page unfollowed it: the row goes
		attention(ApiEndpoint.QueryAttentDelete, "ems", "EA123456789CN");
		Intent unfollowed = new Intent().putExtra("brandcode", "ems").putExtra("companyname", "EMS")
				.putExtra("waybillno", "EA123456789CN").putExtra("forResultType", 2);
		shadowOf(main).receiveResult(reopen.intent, Activity.RESULT_OK, unfollowed);
		assertEquals(1, rows());

		// followed elsewhere meanwhile: pulling the list down reloads it
		follow("yuantong", "V100000001");
		// The drag below makes the list reload, and the waybill followed meanwhile appears at the
		// top.
		XListViewPull.pull(list());
		waitUntil(() -> rows() == 2);
		assertEquals("V100000001", ((TextView) row(0).findViewById(R.id.tv_expressNum)).getText().toString());
	}

	@Test
	public void longPressStopsFollowingAndTheEmptyListHides() throws Exception {
		follow("shunfeng", "205100000001");
		openQueryTab();
		waitUntil(() -> rows() == 1);

		View only = row(0);
		only.findViewById(R.id.rlt_bg).performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("取消关注此条运单？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		confirm.findViewById(R.id.dialog_btnconfirm).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows());
		assertEquals(View.GONE, list().getVisibility());
	}

	@Test
	public void moreThanAPageOfFollowedWaybillsLoadsTheRestFromTheFooter() throws Exception {
		String[] brands = { "shunfeng", "yuantong", "shentong", "zhongtong", "yunda", "ems" };
		// Reads the server's waybills field by reflection and follows each waybill. companyid 1001
		// maps to brands[0] and 1006 to brands[5].
		for (JSONObject w : ReflectionHelpers.<List<JSONObject>>getField(server, "waybills"))
			follow(brands[w.getInt("companyid") - 1001], w.getString("waybillno"));
		openQueryTab();
		// The first load shows 20 rows, the size of one page.
		waitUntil(() -> rows() == 20);
		ListView l = list();
		// The footer is the adapter's last position, and its first child is the load-more text.
		View footer = ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
		assertEquals("查看更多", ((TextView) footer).getText().toString());
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// The footer click loads the remaining two rows, 22 in all, and then hides the footer
		// text.
		waitUntil(() -> rows() == 22);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("205100000001", ((TextView) row(21).findViewById(R.id.tv_expressNum)).getText().toString());
	}

	/* a finger pulling the list down from its top */
	static final class XListViewPull {
		static void pull(ListView list) {
			// All three events share the down time t and are 50 ms apart, so the list sees them as
			// one gesture.
			long t = SystemClock.uptimeMillis();
			// 200 dp converted to pixels with the screen density, so the drag distance is the same
			// on any density.
			float far = 200 * list.getResources().getDisplayMetrics().density;
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, far, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, far, 0));
		}
	}
}
