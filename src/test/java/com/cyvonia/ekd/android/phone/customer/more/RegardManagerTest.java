/*
 * Tests RegardManager, the screen listing the people user 9001 follows, against the StandInServer.
 * A follow is added through addDialog in three steps. First a code is requested for the other
 * person's phone, then the screen fills codeInput with the code the server holds for that number,
 * and then the add button submits it. A long press on a row opens the adapter's dialog, whose
 * confirm button unfollows that person. The tests read package-visible fields (regardMaps,
 * counting, addDialog, accountList, adapter) to know when asynchronous steps have finished. A
 * separate test drives RegardAdapter directly with a recycled row view.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The people the user follows (UserInfoRegardClickListener starts RegardManager without extras). */
@RunWith(RobolectricTestRunner.class)
public class RegardManagerTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
		EKDApp app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D42");
		app.setUserId("9001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private RegardManager openWithEmptyList() throws Exception {
		final RegardManager manager = Robolectric.buildActivity(RegardManager.class, new Intent()).setup().get();
		// Waits until the progress view is hidden and regardMaps is set, meaning the initial list
		// load has finished. Only then is title_right_imgbtn clicked, which opens addDialog.
		waitUntil(() -> !manager.findViewById(R.id.progress).isShown() && manager.regardMaps != null);
		manager.findViewById(R.id.title_right_imgbtn).performClick();
		return manager;
	}

	/**
	 * Writes into fields of addDialog, so the dialog must already exist; the tests call
	 * openWithEmptyList first.
	 */
	private static void fillDialog(RegardManager manager, String name, String phone) {
		((EditText) manager.addDialog.findViewById(R.id.edt_addname)).setText(name);
		((EditText) manager.addDialog.findViewById(R.id.edt_addnum)).setText(phone);
	}

	@Test
	public void addWithTheCodeSentToTheirPhoneThenCancelByLongPress() throws Exception {
		final RegardManager manager = openWithEmptyList();
		fillDialog(manager, "妈妈", "13900139000");
		manager.addDialog.findViewById(R.id.btn_getverifycode).performClick();
		// counting becomes true once the code request has started. From then on, codeInput holds
		// the code sent to the phone, as the next line checks.
		waitUntil(() -> manager.counting);
		assertEquals(server.verifyCode("13900139000"), manager.codeInput.getText().toString());

		manager.addDialog.findViewById(R.id.btn_addRegard).performClick();
		waitUntil(() -> manager.accountList.getAdapter().getCount() == 1);
		assertFalse(manager.addDialog.isShowing());
		// The list is never laid out by a window, so measure and layout are run by hand. Without
		// them, getChildAt(0) would return no row.
		manager.accountList.measure(0, 0);
		manager.accountList.layout(0, 0, 480, 800);
		TextView name = (TextView) manager.accountList.getChildAt(0).findViewById(R.id.tv_name);
		assertEquals("妈妈", name.getText().toString());

		// The long press goes to rlt_bg inside the row, and that is what opens adapter.dialog.
		manager.accountList.getChildAt(0).findViewById(R.id.rlt_bg).performLongClick();
		assertTrue(manager.adapter.dialog.isShowing());
		manager.adapter.dialog.findViewById(R.id.dialog_btnconfirm).performClick();
		waitUntil(() -> manager.accountList.getAdapter().getCount() == 0);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecycledRowShowsAndUnfollowsItsOwnPerson() throws Exception {
		RegardManager manager = Robolectric.buildActivity(RegardManager.class, new Intent()).setup().get();
		List<HashMap<String, String>> people = new ArrayList<HashMap<String, String>>();
		for (String name : new String[] { "妈妈", "爸爸" }) {
			HashMap<String, String> person = new HashMap<String, String>();
			person.put("name", name);
			person.put("phoneno", "13900139000");
			people.add(person);
		}
		RegardAdapter adapter = new RegardAdapter(manager, people, null);
		// getView(0, null, ...) inflates a view for the first person. Passing it as convertView to
		// getView(1, ...) reuses it for the second person, so the row must now show the second
		// person's name.
		View row = adapter.getView(1, adapter.getView(0, null, manager.accountList), manager.accountList);
		assertEquals("爸爸", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		new FrameLayout(manager).addView(row);
		row.findViewById(R.id.rlt_bg).performLongClick();
		// The dialog names the person at position 1. This shows the long-press handler follows the
		// row's latest binding, not the person it was first created for.
		assertEquals("是否要取消对爸爸的关注？", ((TextView) adapter.dialog.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void refusals() throws Exception {
		final RegardManager manager = openWithEmptyList();
		// With both fields empty, the code request is refused before any network call.
		manager.addDialog.findViewById(R.id.btn_getverifycode).performClick();
		assertEquals("用户名和手机号不能为空", ShadowToast.getTextOfLatestToast());
		fillDialog(manager, "妈妈", "12345");
		manager.addDialog.findViewById(R.id.btn_getverifycode).performClick();
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		// Clicking add before any code has been requested is refused locally.
		manager.addDialog.findViewById(R.id.btn_addRegard).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

		// a wrong code is refused by the server
		fillDialog(manager, "妈妈", "13900139000");
		manager.addDialog.findViewById(R.id.btn_getverifycode).performClick();
		waitUntil(() -> manager.counting);
		// Picks a code guaranteed to differ from the server's: "111111" if the server's code is
		// "000000", otherwise "000000".
		manager.codeInput.setText("000000".equals(server.verifyCode("13900139000")) ? "111111" : "000000");
		manager.addDialog.findViewById(R.id.btn_addRegard).performClick();
		// Waits for any toast mentioning the code. It then checks that the dialog stays open and
		// nothing was added.
		waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("验证码"));
		assertTrue(manager.addDialog.isShowing());
		assertEquals(0, manager.accountList.getAdapter().getCount());
	}
}
