/*
 * Tests AddressListActivity and NewAddressActivity under Robolectric against a StandInServer, with
 * device D42 and user 9001 set on the app before each test. openList builds the list for a type
 * extra and waits for its load; startedFrom builds the activity a caller started after checking
 * its class; fill and pickRegion complete the form; returnResult passes the form's result back to
 * the list as the system would. The tests add, edit and delete an address while checking the
 * stored JSON, pick addresses for orders, check form validation, and fill name and phone from a
 * PhoneBook provider registered for contacts.
 */
package com.cyvonia.ekd.android.phone.customer.more;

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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.NewAddressActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.RegionSelectionActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The address book from the More tab (type 0) and as the address picker of an order (types 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D42");
		app.setUserId("9001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static AddressListActivity openList(int type) throws Exception {
		Intent intent = new Intent().putExtra("type", type);
		final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		// Waiting until progressView is hidden lets tests read the list only after its first load.
		waitUntil(() -> !list.progressView.isShown());
		return list;
	}

	private static <T extends Activity> T startedFrom(Activity caller, Class<T> type) {
		// getNextStartedActivity consumes the oldest unread start, so a second call for the same
		// start returns null and next.getComponent() throws.
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void clickRow(ListView listView, int position, int id) {
		// Adapter positions count header views first: with one header, the first address is at
		// position 1.
		int headers = ((HeaderViewListAdapter) listView.getAdapter()).getHeadersCount();
		View row = listView.getAdapter().getView(headers + position, null, listView);
		// The row is built straight from the adapter, and clicking the child runs that view's own
		// click listener.
		row.findViewById(id).performClick();
	}

	/**
	 * The region row opens RegionSelectionActivity (province, city, district), whose RegionSelectionHandler broadcasts
	 * the choice to the form. RegionSelectionActivity runs on queryfreight.AddressNode, which is not in this branch's
	 * build yet; so the choice is broadcast here as that handler does.
	 */
	private static void pickRegion(NewAddressActivity form, String province, String city, String district, String postcode) {
		form.findViewById(R.id.list_item_region).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(RegionSelectionActivity.class.getName(), next.getComponent().getClassName());
		// The form asks RegionSelectionActivity for DATA_TYPE 0.
		assertEquals(0, next.getIntExtra("DATA_TYPE", -1));
		Bundle data = new Bundle();
		// The form shows the three names joined by spaces and fills the postcode, as
		// addEditAndDeleteAnAddress checks.
		data.putStringArray("districtsetString", new String[] { province, city, district });
		data.putString("postcode", postcode);
		form.sendBroadcast(new Intent("com.cyvonia.ekd.regionselection").putExtras(data));
		// Idling delivers the broadcast to the form's receiver before this method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(NewAddressActivity form, String name, String phone, String detail) {
		((EditText) form.findViewById(R.id.edt_name)).setText(name);
		((EditText) form.findViewById(R.id.edt_phonenum)).setText(phone);
		((EditText) form.findViewById(R.id.edt_address)).setText(detail);
	}

	/** Hands the form's result back to the list, as the system does when the form finishes. */
	private static void returnResult(AddressListActivity list, NewAddressActivity form) {
		ShadowActivity shadowForm = shadowOf(form);
		// form.getIntent() is the intent the list started, which lets Robolectric find the request
		// code the list used.
		shadowOf(list).receiveResult(form.getIntent(), shadowForm.getResultCode(), shadowForm.getResultIntent());
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		final AddressListActivity list = openList(0);
		// An empty book shows noDataLayout.
		assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());

		list.findViewById(R.id.title_right_imgbtn).performClick();
		final NewAddressActivity form = startedFrom(list, NewAddressActivity.class);
		fill(form, "张三", "13700137001", "建国路88号");
		pickRegion(form, "北京市", "北京市", "朝阳区", "100020");
		assertEquals("北京市 北京市 朝阳区", ((TextView) form.findViewById(R.id.tv_region)).getText().toString());
		assertEquals("100020", ((EditText) form.findViewById(R.id.edt_postcode)).getText().toString());
		form.findViewById(R.id.title_submit).performClick();
		waitUntil(() -> form.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		returnResult(list, form);
		// After the result, the app holds one address and the empty view is gone.
		assertEquals(1, app.getAddressList().size());
		assertEquals(View.GONE, list.noDataLayout.getVisibility());

		// edit: tap the row
		clickRow(list.listView, 0, R.id.rlt_bg);
		// The edit form opens prefilled from the row; only the phone changes, and the stored entry
		// shows it after the result returns.
		final NewAddressActivity edit = startedFrom(list, NewAddressActivity.class);
		assertEquals("张三", ((EditText) edit.findViewById(R.id.edt_name)).getText().toString());
		((EditText) edit.findViewById(R.id.edt_phonenum)).setText("13700137002");
		edit.findViewById(R.id.title_submit).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		returnResult(list, edit);
		assertEquals("13700137002", ((AddressInfo) app.getAddressList().get(0)).getPhone());

		// delete: long press the row, then 删除
		int headers = ((HeaderViewListAdapter) list.listView.getAdapter()).getHeadersCount();
		View row = list.listView.getAdapter().getView(headers, null, list.listView);
		// performLongClick returns true only when a long-click listener handled it; that listener
		// opens the dialog holding btn_delete.
		assertTrue(row.findViewById(R.id.rlt_bg).performLongClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> list.addresses.isEmpty());
		assertEquals("删除 张三 成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
		// After deletion the stored JSON is exactly an empty array.
		assertEquals("[]", app.loadAddressJson());
	}

	@Test
	public void pickingAnAddressForAnOrder() throws Exception {
		// an empty book: the picker goes straight to the form, and the new address is picked and kept
		final AddressListActivity picker = openList(2);
		// With type 2 and an empty book, the picker starts the form without any click.
		final NewAddressActivity form = startedFrom(picker, NewAddressActivity.class);
		fill(form, "李四", "13900139000", "漕溪北路1号");
		pickRegion(form, "上海市", "上海市", "徐汇区", "200030");
		form.findViewById(R.id.title_submit).performClick();
		waitUntil(() -> form.isFinishing());
		returnResult(picker, form);
		// Once the result returns, the picker finishes with the new address as addrInfo and its
		// type 2 echoed back.
		assertTrue(picker.isFinishing());
		AddressInfo picked = (AddressInfo) shadowOf(picker).getResultIntent().getSerializableExtra("addrInfo");
		assertEquals("李四", picked.getName());
		assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("type", -1));
		assertTrue(app.loadAddressJson().contains("李四"));

		// the sender picker lists the book; a tap picks the row
		final AddressListActivity sender = openList(1);
		// The book now holds the address just saved, so row 0 is that address; in type 1 a tap
		// returns it with RESULT_OK.
		clickRow(sender.listView, 0, R.id.rlt_bg);
		assertTrue(sender.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sender).getResultCode());
		picked = (AddressInfo) shadowOf(sender).getResultIntent().getSerializableExtra("addrInfo");
		assertEquals("漕溪北路1号", picked.getAddress());
	}

	@Test
	public void incompleteAddressesAreRefused() throws Exception {
		AddressListActivity list = openList(0);
		// The empty-state layout opens the form as well.
		list.findViewById(R.id.noddata_layout).performClick();
		NewAddressActivity form = startedFrom(list, NewAddressActivity.class);
		// Each submit reports only the first failing field, in the order name, phone, region,
		// detail, so fields are filled one step at a time.
		form.findViewById(R.id.title_submit).performClick();
		assertEquals("姓名不可为空", ShadowToast.getTextOfLatestToast());
		fill(form, "张三", "", "");
		form.findViewById(R.id.title_submit).performClick();
		assertEquals("联系电话不可为空", ShadowToast.getTextOfLatestToast());
		fill(form, "张三", "13700137001", "");
		form.findViewById(R.id.title_submit).performClick();
		assertEquals("地区信息不可为空", ShadowToast.getTextOfLatestToast());
		// An empty postcode is accepted; the refusal is then for the detailed address.
		pickRegion(form, "北京市", "北京市", "海淀区", "");
		form.findViewById(R.id.title_submit).performClick();
		assertEquals("详细地址不可为空", ShadowToast.getTextOfLatestToast());
		// No refusal finished the form.
		assertFalse(form.isFinishing());
	}

	/** The phone book, as the contacts app answers a pick of a phone number. */
	public static final class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any URI gets this one row; addRow throws IllegalArgumentException unless the
			// projection has exactly two columns, filled by position with name first, then number.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "王五", "139 0013 9001" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aContactFillsNameAndPhone() throws Exception {
		// Registering under ContactsContract.AUTHORITY routes contact queries to PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		AddressListActivity list = openList(0);
		list.findViewById(R.id.title_right_imgbtn).performClick();
		NewAddressActivity form = startedFrom(list, NewAddressActivity.class);
		form.findViewById(R.id.img_contact).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// PhoneBook ignores the id at the end of the picked URI.
		Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
		// receiveResult calls the form's onActivityResult as the contact picker's answer would.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("王五", ((EditText) form.findViewById(R.id.edt_name)).getText().toString());
		// The number comes back without the spaces PhoneBook returns, so the form removes them.
		assertEquals("13900139001", ((EditText) form.findViewById(R.id.edt_phonenum)).getText().toString());
	}
}
