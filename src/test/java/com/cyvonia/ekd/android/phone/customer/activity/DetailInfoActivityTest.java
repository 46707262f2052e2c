/*
 * Robolectric tests of the courier and branch detail screen against a local test server, with the
 * app bound to device D1 in setUp. openCourier and openBranch build their intents as the
 * send-express lists do: a DialingExpressInfo serialized under "DialingExpress", an action naming
 * the kind, and intent_from_send_express. Both then wait until a field that only the server fills
 * shows text. The tests cover the loaded fields, a row opened in full, follow and unfollow with
 * the result handed back on Back, dialing and the record kept for the return, and the verify
 * prompt for a user with an empty id.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.settleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailInfoActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		// The device id is set for every test; the user id is set per test, since an empty one
		// makes the screen ask for verification first.
		app.setBindDeviceId("D1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* as sendexpress/CourierDetailClickListener starts it from the courier list */
	private static ActivityController<DetailInfoActivity> openCourier() throws Exception {
		DialingExpressInfo info = new DialingExpressInfo();
		// Type 2 goes with the intent_action_courier action here; openBranch pairs type 1 with
		// intent_action_branch.
		info.setType(2);
		info.setCompanyId("1001");
		info.setDistance(350);
		info.setCourierId("3001");
		info.setPhoneNo("13800138001");
		info.setRating(4.8f);
		info.setCompanyName("顺丰速运");
		info.setCourierName("李明");
		Bundle b = new Bundle();
		b.putSerializable("DialingExpress", info);
		Intent intent = new Intent("intent_action_courier");
		intent.putExtras(b);
		intent.putExtra("intent_from_send_express", true);
		ActivityController<DetailInfoActivity> controller = Robolectric.buildActivity(DetailInfoActivity.class, intent)
				.setup();
		DetailInfoActivity activity = controller.get();
		// The collected count is not in the intent, so text appearing there means the details
		// answer has been handled.
		settleUntil(() -> activity.collectedView.getText().length() > 0);
		return controller;
	}

	/* as sendexpress/CompanyDetailClickListener starts it for a branch with two numbers */
	private static DetailInfoActivity openBranch() throws Exception {
		DialingExpressInfo info = new DialingExpressInfo();
		ArrayList<HashMap<String, Object>> phones = new ArrayList<HashMap<String, Object>>();
		// Two numbers, each a map with "phoneno" and "remark"; the call test picks the second, at
		// index 1.
		for (String[] p : new String[][] { { "02038880001", "收件" }, { "02038880002", "查件" } }) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phoneno", p[0]);
			map.put("remark", p[1]);
			phones.add(map);
		}
		info.setPhoneList(phones);
		info.setBranchId("2001");
		info.setType(1);
		info.setDistance(500);
		info.setCompanyId("1001");
		info.setCompanyName("顺丰速运");
		info.setBranchName("顺丰天河体育中心营业点");
		Bundle b = new Bundle();
		b.putSerializable("DialingExpress", info);
		Intent intent = new Intent("intent_action_branch");
		intent.putExtras(b);
		intent.putExtra("intent_from_send_express", true);
		DetailInfoActivity activity = Robolectric.buildActivity(DetailInfoActivity.class, intent).setup().get();
		// The address is not in the intent either; its text appearing marks the branch answer as
		// handled.
		settleUntil(() -> activity.addressView.getText().length() > 0);
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void courierDetailsLoadAndARowOpensItsFullText() throws Exception {
		DetailInfoActivity activity = openCourier().get();

		assertEquals("李明", text(activity, R.id.tv_name));
		assertEquals("13800138001", text(activity, R.id.tv_phoneNum));
		assertEquals("5年", text(activity, R.id.tv_yearofwork));
		assertEquals("快递业务员（中级）", text(activity, R.id.tv_qualifications));
		assertEquals(View.VISIBLE, activity.verifyPhotoView.getVisibility());
		assertEquals("顺丰天河体育中心营业点", text(activity, R.id.tv_subordinateBranchName));
		// The years, qualifications, branch, collected count and service-range text come from the
		// server answer; the intent carried only name, phone and company.
		assertEquals("1260", text(activity, R.id.tv_collected));
		assertEquals("关注", activity.regardButton.getText().toString());

		// linear05 is the service-range row; clicking it starts MoreDetailInfoActivity with the
		// row title and its full text as extras.
		activity.findViewById(R.id.linear05).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreDetailInfoActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("服务范围", more.getStringExtra("title"));
		assertEquals("天河路、体育西路", more.getStringExtra("content"));
	}

	@Test
	public void followAndUnfollowACourierAndHandTheResultBack() throws Exception {
		app.setUserId("9001");
		DetailInfoActivity activity = openCourier().get();
		Button regard = activity.regardButton;

		regard.performClick();
		// Each click sends a request, and the label changes only when the answer arrives, so each
		// step waits for the new text.
		settleUntil(() -> "取消关注".equals(regard.getText().toString()));
		assertEquals("取消关注", regard.getText().toString());
		assertEquals(View.VISIBLE, activity.regardRatingView.getVisibility());

		regard.performClick();
		settleUntil(() -> "关注".equals(regard.getText().toString()));
		assertEquals("关注", regard.getText().toString());

		// The sequence ends in the followed state, so Back returns RESULT_OK with
		// intent_regard_type 1 and courier id 3001.
		regard.performClick();
		settleUntil(() -> "取消关注".equals(regard.getText().toString()));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("intent_regard_type", 0));
		assertEquals("3001", shadowOf(activity).getResultIntent().getStringExtra("courierid"));
	}

	@Test
	public void callingACourierKeepsTheDialRecordForTheCallOut() throws Exception {
		app.setUserId("9001");
		ActivityController<DetailInfoActivity> controller = openCourier();
		DetailInfoActivity activity = controller.get();

		// Dialing starts ACTION_CALL for the courier's number and stores the DialingExpressInfo on
		// the app for the return from the call.
		activity.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138001", call.getData().toString());
		assertEquals("13800138001", app.getDialingExpress().getPhoneNo());

		// back from the dialer: the record is taken and the "did the courier agree" question comes up
		controller.pause().resume();
		assertNull(app.getDialingExpress());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GreenTitleDialog && dialog.isShowing());
	}

	@Test
	public void branchDetailsLoadAndOneOfItsNumbersIsCalled() throws Exception {
		app.setUserId("9001");
		DetailInfoActivity activity = openBranch();
		assertEquals("广州市天河区天河路385号", text(activity, R.id.tv_address));
		// With two numbers, the phone field shows them joined by a newline.
		assertEquals("02038880001\n02038880002", text(activity, R.id.tv_phoneNum));

		activity.findViewById(R.id.btn_call).performClick();
		GreenTitleDialog dialog = (GreenTitleDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.contentView.findViewById(R.id.listview);
		// populateItems makes the shadow ListView build its rows from the adapter, so
		// performItemClick has a row to click.
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		// Index 1 is the second number, which becomes both the tel: URI and the stored record.
		shadowOf(list).performItemClick(1);

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel:02038880002", call.getData().toString());
		assertEquals("02038880002", app.getDialingExpress().getPhoneNo());
	}

	/* an unverified user is sent to verify the phone before following or calling */
	@Test
	public void unverifiedUserIsAskedToVerifyFirst() throws Exception {
		// An empty user id counts as unverified.
		app.setUserId("");
		DetailInfoActivity activity = openCourier().get();

		activity.regardButton.performClick();
		GreenTitleDialog dialog = (GreenTitleDialog) ShadowDialog.getLatestDialog();
		// Confirming the prompt starts BindActivity; getNextStartedActivity takes that intent off
		// the queue.
		dialog.contentView.findViewById(R.id.dialog_btnconfirm).performClick();
		Intent bind = shadowOf(activity).getNextStartedActivity();
		assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());

		activity.findViewById(R.id.btn_call).performClick();
		// Because the Bind intent was already taken, a null here means the call button started
		// nothing and only opened another prompt.
		assertTrue(ShadowDialog.getLatestDialog() != dialog);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
