/*
 * Drives AddWaybillActivity, started with an empty intent, through Robolectric against the server
 * that Stand.start() brings up before each test and tearDown stops after it. The pickCompany
 * helper clicks the company row, builds the SelectExpressCompanyListActivity that the click asked
 * to start, taps one of its six rows and hands that screen's result back to the adding screen. A
 * test must therefore pick a company before pressing an add button that needs one. One test adds a
 * receiver's waybill and then reads the server's completed list; the other walks the sender form's
 * validation toasts in order.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Adding a waybill by hand (view/AddWaybillClickListener starts AddWaybillActivity without extras). */
@RunWith(RobolectricTestRunner.class)
public class AddWaybillActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Stand.start() also signs the app in as Stand.USER with Stand.DEVICE, which must happen
		// before any screen is built so that the screens' requests carry that user.
		server = Stand.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picks the company in SelectExpressCompanyListActivity (GetCompanysList) as the company row opens it. */
	private static void pickCompany(AddWaybillActivity activity, int row, String name) throws Exception {
		// The shadow is taken before the click so the activity the click starts can be read from
		// it afterwards.
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.addview_toplayout_receiver).performClick();
		// The click must start an activity for a result; the same intent is used to build the
		// picker and later as the key for receiveResult.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SelectExpressCompanyListActivity.class.getName(), pick.getComponent().getClassName());
		final SelectExpressCompanyListActivity companies = Robolectric.buildActivity(SelectExpressCompanyListActivity.class, pick).setup().get();
		// The picker fills its list asynchronously, so the wait holds until the adapter exists and
		// has all six companies, which makes row indexes 0 and 3 valid.
		waitUntil(() -> companies.listView.getAdapter() != null && companies.listView.getAdapter().getCount() == 6);
		ListAdapter adapter = companies.listView.getAdapter();
		// The name at the row index is checked before tapping, so a reordered list fails here
		// rather than after the wrong company is picked.
		assertEquals(name, ((HashMap) companies.companies.get(row)).get("company_name"));
		// getView builds a fresh row view outside any layout; a click on its rlt_bg reaches the
		// adapter's listener directly.
		View rowView = adapter.getView(row, null, companies.listView);
		rowView.findViewById(R.id.rlt_bg).performClick();
		// Picking a row must finish the picker with its result already set, which the next line
		// reads.
		assertEquals(true, companies.isFinishing());
		// Delivers the picker's result intent to the adding screen with RESULT_OK, as
		// onActivityResult would receive it.
		shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
	}

	@Test
	public void aReceivedWaybillIsAddedAndListed() throws Exception {
		AddWaybillActivity activity = Robolectric.buildActivity(AddWaybillActivity.class, new Intent()).setup().get();
		// tab 我是收件人
		activity.tabView.getChildAt(1).performClick();
		// Runs whatever the tab click left on the main looper before the two bodies' visibility is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.body_receiver).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.body_sender).getVisibility());

		// Index 3 in the picker is the company whose name the receiver body must then show.
		pickCompany(activity, 3, "中通快递");
		assertEquals("中通快递", ((android.widget.TextView) activity.findViewById(R.id.tv_expresscompany_name_receiver)).getText().toString());
		activity.receiverWaybillInput.setText("761100000001");
		activity.findViewById(R.id.btn_add_receiver).performClick();
		// The add completes asynchronously, so the test polls for the success toast; the cleared
		// input is checked only after it.
		waitUntil(() -> "添加新运单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", activity.receiverWaybillInput.getText().toString());

		// the waybill (signed for) is in the completed list
		JSONArray completed = Stand.call("/mobile/user/order/myexpress", new JSONObject().put("status", 2).put("offset", 0).put("limit", 20))
				.getJSONArray("completed");
		// The new waybill is first in the completed list and flagged isreceiver because it was
		// added from the receiver tab.
		assertEquals("761100000001", completed.getJSONObject(0).getString("waybillno"));
		assertEquals(true, completed.getJSONObject(0).getBoolean("isreceiver"));
	}

	@Test
	public void aCompanyAndANumberAreNeeded() throws Exception {
		// No company is picked yet, so this click must fail on the company check even though the
		// number looks valid.
		AddWaybillActivity activity = Robolectric.buildActivity(AddWaybillActivity.class, new Intent()).setup().get();
		activity.senderWaybillInput.setText("205100000001");
		activity.findViewById(R.id.btn_add_sender).performClick();
		assertEquals("请先选择快递公司", ShadowToast.getTextOfLatestToast());

		pickCompany(activity, 0, "顺丰速运");
		// With a company picked, an empty number is the next check to fail.
		activity.senderWaybillInput.setText("");
		activity.findViewById(R.id.btn_add_sender).performClick();
		assertEquals("快递单号不可为空，请重输", ShadowToast.getTextOfLatestToast());

		// A number containing a dash passes the empty check and fails the format check instead.
		activity.senderWaybillInput.setText("2051-0000");
		activity.findViewById(R.id.btn_add_sender).performClick();
		assertEquals("快递单号有误，请重输", ShadowToast.getTextOfLatestToast());

		activity.senderWaybillInput.setText("205100000001");
		// With a valid number, a five-digit phone is rejected, so the phone is checked after the
		// waybill number; each toast is asserted at once, so validation runs during the click.
		activity.senderPhoneInput.setText("12345");
		activity.findViewById(R.id.btn_add_sender).performClick();
		assertEquals("手机号不符合格式，请重输", ShadowToast.getTextOfLatestToast());
	}
}
