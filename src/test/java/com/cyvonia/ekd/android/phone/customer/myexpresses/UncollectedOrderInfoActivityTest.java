/*
 * Drives UncollectedOrderInfoActivity under Robolectric against a server started fresh for each
 * test, with one order added for courier 3001. Each test opens the activity through open(), which
 * passes the order id and position 0, then waits until the order details have loaded into the
 * form. The tests then fill in the goods name, receiver and message and save them, or cancel the
 * order, or check that SelectGoodsNameActivity refuses an empty name. Results are checked on
 * screen (toasts, visibility, result intent) and by reading the order back from the server with
 * Stand.call.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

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

/** An uncollected order, opened from its row (OpenOrderInfoListener: orderid, position), completed and saved, or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UncollectedOrderInfoActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private String orderId;

	@Before
	public void setUp() throws Exception {
		server = Stand.start();
		// The id from the add reply is used both as the intent extra and as the key for reading
		// the saved or cancelled order back.
		orderId = Stand.call("/mobile/user/order/add", new JSONObject().put("courierid", "3001")).getString("orderid");
	}

	@After
	public void tearDown() {
		// Runs after every test, failed ones included, so the server never outlives its test.
		server.stop();
	}

	private UncollectedOrderInfoActivity open() throws Exception {
		Intent intent = new Intent().putExtra("orderid", orderId).putExtra("position", 0);
		final UncollectedOrderInfoActivity activity = Robolectric.buildActivity(UncollectedOrderInfoActivity.class, intent).setup().get();
		// GetOrderDetails: no goods name yet, and a sender without address (the add button shows)
		waitUntil(() -> "无".equals(activity.goodsNameText.getText().toString()));
		assertEquals(View.VISIBLE, activity.senderAddButton.getVisibility());
		return activity;
	}

	@Test
	public void theFormIsCompletedAndSaved() throws Exception {
		UncollectedOrderInfoActivity activity = open();
		ShadowActivity shadow = shadowOf(activity);

		// goods name, picked in SelectGoodsNameActivity
		activity.findViewById(R.id.rl_goods_name).performClick();
		// Each call takes the next recorded start-for-result, so successive calls see successive
		// launches in order.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SelectGoodsNameActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is built from the same intent the form sent, so it receives the same extras.
		SelectGoodsNameActivity goods = Robolectric.buildActivity(SelectGoodsNameActivity.class, pick).setup().get();
		ListView list = (ListView) goods.findViewById(R.id.goods_listview);
		shadowOf(list).performItemClick(0);
		assertTrue(goods.isFinishing());
		// Robolectric does not pass results between activities, so the picker's result intent is
		// handed back to the form by hand.
		shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
		assertEquals("文件", activity.goodsNameText.getText().toString());

		// receiver, picked from the address book
		activity.receiverAddButton.performClick();
		Intent book = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.cyvonia.ekd.android.phone.customer.more.AddressListActivity", book.getComponent().getClassName());
		// Type 2 is the value the form sends when it picks a receiver, and the reply below repeats
		// it.
		assertEquals(2, book.getIntExtra("type", 0));
		AddressInfo receiver = new AddressInfo();
		receiver.setName("李四");
		receiver.setPhone("13900139000");
		receiver.setProvince("上海市");
		receiver.setCity("上海市");
		receiver.setDistrict("浦东新区");
		receiver.setAddress("世纪大道100号");
		receiver.setPostcode("200120");
		// The result carries the filled AddressInfo under addrInfo together with type 2, and only
		// after receiving it does the form show the receiver block.
		shadow.receiveResult(book, Activity.RESULT_OK, new Intent().putExtra("addrInfo", receiver).putExtra("type", 2));
		assertEquals(View.VISIBLE, activity.receiverInfoLayout.getVisibility());

		activity.wordsText.setText("请下午来取");
		activity.findViewById(R.id.btn_save).performClick();
		// Saving is asynchronous, so the test waits for the success toast before it queries the
		// server.
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// Reading the order back shows that the name, message and receiver reached the server and
		// are not just on screen.
		JSONObject saved = Stand.call("/mobile/user/order/details", new JSONObject().put("orderid", orderId));
		assertEquals("文件", saved.getString("goodsname"));
		assertEquals("请下午来取", saved.getString("words"));
		assertEquals("李四", saved.getJSONObject("receiver").getString("name"));
		assertEquals("世纪大道100号", saved.getJSONObject("receiver").getString("address"));
	}

	@Test
	public void theOrderIsCancelled() throws Exception {
		final UncollectedOrderInfoActivity activity = open();
		activity.findViewById(R.id.btn_cancel_order).performClick();
		// The activity finishes only after the cancel request completes, so the test waits for
		// isFinishing before checking the toast and the result.
		waitUntil(() -> activity.isFinishing());
		assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(orderId, shadowOf(activity).getResultIntent().getStringExtra("orderid"));
		// Status 3 requests the revoked list, and the cancelled order must be its first entry.
		JSONObject revoked = Stand.call("/mobile/user/order/myexpress", new JSONObject().put("status", 3).put("offset", 0).put("limit", 20));
		assertEquals(orderId, revoked.getJSONArray("revoked").getJSONObject(0).getString("orderid"));
	}

	@Test
	public void aGoodsNameMustBeTypedBeforeConfirming() {
		// An empty intent is enough here because the picker's own check runs without the order
		// form.
		SelectGoodsNameActivity goods = Robolectric.buildActivity(SelectGoodsNameActivity.class, new Intent()).setup().get();
		goods.findViewById(R.id.btn_confirm).performClick();
		assertEquals("要填写后再点确认哦～", ShadowToast.getTextOfLatestToast());
		assertTrue(!goods.isFinishing());
	}
}
