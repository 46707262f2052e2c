/*
 * Drives QueryExpressResultActivity under Robolectric against the local server started for each
 * test, opening it with the extras the query tab and the followed list pass. Each test waits for
 * the waybill lookup to either fill the timeline or show the failed layout. It then presses the
 * follow, retry, back or binding-dialog buttons and checks the button caption, which of the two
 * layouts is visible, and the result handed back to the caller. The device id and user id are
 * written on the shared application object before every test.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Q1, Q3 and the reopening of Q4: QueryExpressResultActivity as the query tab and the followed list open it. */
@RunWith(RobolectricTestRunner.class)
public class QueryExpressResultActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		// The user id set here is what the follow button checks; the binding test clears it to
		// take the other branch.
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D1");
		app.setUserId("9001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* the intent of view/QueryExpressClickListener (a looked-up number) or, with attented_type 1, OpenResultClickListener */
	private QueryExpressResultActivity open(String code, String no, String name, boolean followed) {
		// Only the followed-list path adds attented_type. With it set to 1 the activity starts on
		// the unfollow caption, which the follow test checks before the reopened lookup has
		// returned.
		Intent intent = new Intent(app, QueryExpressResultActivity.class);
		intent.putExtra("company_code", code);
		intent.putExtra("express_num", no);
		intent.putExtra("company_name", name);
		if (followed)
			intent.putExtra("attented_type", 1);
		// setup() takes the activity through create, start and resume, so the lookup is already
		// under way when this returns and callers must wait for its result.
		return Robolectric.buildActivity(QueryExpressResultActivity.class, intent).setup().get();
	}

	private static ListView timeline(Activity activity) {
		return (ListView) activity.findViewById(R.id.tracking_listview);
	}

	private static String attentionText(Activity activity) {
		return ((Button) activity.findViewById(R.id.btn_attention)).getText().toString();
	}

	@Test
	public void lookUpShowsTheTimelineNewestFirst() throws Exception {
		final QueryExpressResultActivity activity = open("shunfeng", "205100000001", "顺丰", false);
		// The adapter is set only once the lookup's result is back, so its presence signals that
		// the timeline is ready.
		waitUntil(() -> timeline(activity).getAdapter() != null);

		ListView list = timeline(activity);
		assertEquals(4, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a new row, which is enough to read its text
		// without laying out the list.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("快件已到达【上海集散中心】", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
		// Not followed yet, so the button still offers following.
		assertEquals("关注", attentionText(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.failed_layout).getVisibility());
	}

	@Test
	public void failedLookUpShowsTheFailedViewAndRetryQueriesAgain() throws Exception {
		// A loopback address on port 1 makes the lookup fail to connect. The static URL is put
		// back before the retry so the second query reaches the server.
		ServerConfig.serverUrl = "http://127.0.0.1:1";
		final QueryExpressResultActivity activity = open("ems", "EA123456789CN", "EMS", false);
		waitUntil(() -> activity.findViewById(R.id.failed_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());

		ServerConfig.serverUrl = server.url();
		activity.findViewById(R.id.btn_retry).performClick();
		// Checked straight after the click, before any waiting: retry hides the failed layout at
		// once, and the new query fills the timeline later.
		assertEquals(View.GONE, activity.findViewById(R.id.failed_layout).getVisibility());
		waitUntil(() -> timeline(activity).getAdapter() != null);
		assertEquals(3, timeline(activity).getAdapter().getCount());
	}

	@Test
	public void unknownWaybillIsRefusedWithTheFailedView() throws Exception {
		final QueryExpressResultActivity activity = open("shunfeng", "205199999999", "顺丰", false);
		waitUntil(() -> activity.findViewById(R.id.failed_layout).getVisibility() == View.VISIBLE);
		// A waybill the server does not know leaves the adapter unset, as well as showing the
		// failed layout.
		assertEquals(null, timeline(activity).getAdapter());
	}

	@Test
	public void followThenUnfollowAndTheResultTellsTheTab() throws Exception {
		final QueryExpressResultActivity activity = open("shunfeng", "205100000001", "顺丰", false);
		waitUntil(() -> timeline(activity).getAdapter() != null);

		activity.findViewById(R.id.btn_attention).performClick();
		// The caption changes only after the follow request answers, hence the wait.
		waitUntil(() -> "取消关注".equals(attentionText(activity)));
		// the followed waybill is now known as followed when reopened from the list
		final QueryExpressResultActivity reopened = open("shunfeng", "205100000001", "顺丰", true);
		// Read before the reopened lookup finishes, then again after it. With attented_type 1 the
		// caption is right from the start and stays so once the result arrives.
		assertEquals("取消关注", attentionText(reopened));
		waitUntil(() -> timeline(reopened).getAdapter() != null);
		assertEquals("取消关注", attentionText(reopened));

		// Back after a follow finishes the activity with RESULT_OK and the waybill's extras.
		// forResultType is 1 for a follow and, further down, 2 for an unfollow.
		activity.findViewById(R.id.title_left_imgbtn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals("shunfeng", result.getStringExtra("brandcode"));
		assertEquals("205100000001", result.getStringExtra("waybillno"));
		assertEquals("顺丰", result.getStringExtra("companyname"));
		assertEquals(1, result.getIntExtra("forResultType", 0));

		reopened.findViewById(R.id.btn_attention).performClick();
		waitUntil(() -> "关注".equals(attentionText(reopened)));
		reopened.findViewById(R.id.title_left_imgbtn).performClick();
		assertEquals(2, shadowOf(reopened).getResultIntent().getIntExtra("forResultType", 0));
	}

	@Test
	public void followingWithoutAVerifiedPhoneOffersTheBinding() throws Exception {
		// An empty user id makes the follow click open the binding dialog instead of sending the
		// follow.
		app.setUserId("");
		final QueryExpressResultActivity activity = open("shunfeng", "205100000001", "顺丰", false);
		waitUntil(() -> timeline(activity).getAdapter() != null);

		activity.findViewById(R.id.btn_attention).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Confirming dismisses the dialog and starts BindActivity; nothing was followed, so the
		// caption is unchanged.
		dialog.findViewById(R.id.dialog_btnconfirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(BindActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("关注", attentionText(activity));
		// back without a change returns no result to the tab
		activity.findViewById(R.id.title_left_imgbtn).performClick();
		// RESULT_CANCELED is Android's default result code, which is what the caller sees when
		// none was set.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
