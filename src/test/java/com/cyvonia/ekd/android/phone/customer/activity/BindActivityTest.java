/*
 * Robolectric tests of the phone-verification screen against a local test server that setUp starts
 * for each test. Each test opens BindActivity, types a phone, asks for a code and waits for six
 * characters in the code field, then presses login and checks the outcome. The outcomes checked
 * are finishing with the user's data stored, moving on to ModifyNameActivity when no name comes
 * back, taking the code from a fake SMS inbox, and an error dialog for a wrong code. The
 * DrainTasks rule waits for queued AsyncTasks, so their results never reach a later test's
 * screens.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.settleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameActivity;
import com.cyvonia.ekd.android.phone.customer.sms.SmsColumns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	/* the phone's SMS inbox, holding one message with a code */
	public static final class SmsInbox extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One "body" column with one row; the inbox test expects the activity to take 654321
			// out of this text.
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			cursor.addRow(new Object[] { "【快递e】您的验证码是654321，60秒内有效" });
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

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		// Sets ServerConfig.serverUrl to a fresh server on a free port; tearDown stops it, so no
		// state carries between tests.
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* as the "去验证" dialogs open it (VerifyDialogListener, CallVerifyDialogClickListener...) */
	private static BindActivity open() {
		return Robolectric.buildActivity(BindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)).setup().get();
	}

	private static void getCode(BindActivity activity, String phone) throws Exception {
		((EditText) activity.findViewById(R.id.ed_loginphone)).setText(phone);
		activity.getVerifyCodeButton.performClick();
		// Six characters in the field mean the server's code has been filled in; settleUntil does
		// not fail on timeout, so callers assert again.
		settleUntil(() -> activity.getRegisterCode().length() == 6);
	}

	@Test
	public void verifiesThePhoneThenLoadsSettingsAndUserInfo() throws Exception {
		BindActivity activity = open();
		getCode(activity, "13700137001");
		assertEquals(6, activity.getRegisterCode().length());
		assertTrue(activity.loginButton.isClickable());

		activity.loginButton.performClick();
		// isFinishing turns true only after verification and the later loading of settings and
		// user info have both been handled.
		settleUntil(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9001", app.getUserId());
		assertEquals("张三", app.getMainUserName());
		assertEquals("13700137001", app.getBindMainUserPhone());
	}

	@Test
	public void withoutAUserNameGoesOnToModifyName() throws Exception {
		BindActivity activity = open();
		getCode(activity, "13911112222");
		activity.loginButton.performClick();
		settleUntil(activity::isFinishing);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModifyNameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFromBindActivity", false));
		assertEquals("13911112222", next.getStringExtra("phoneno"));
		assertFalse(next.getStringExtra("userid").isEmpty());
	}

	@Test
	public void codeFromTheSmsInboxIsFilledIn() throws Exception {
		// Registers SmsInbox under the authority "sms" before the activity opens, so resolver
		// queries on that authority reach it.
		Robolectric.buildContentProvider(SmsInbox.class).create("sms");
		BindActivity activity = open();
		getCode(activity, "13700137001");

		// Notifying observers of the SMS URI acts as a new message arriving; the field is then
		// expected to switch from the server's code to 654321.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(SmsColumns.CONTENT_URI, null);
		settleUntil(() -> "654321".equals(activity.getRegisterCode()));
		assertEquals("654321", activity.getRegisterCode());
	}

	@Test
	public void refusesAWrongCode() throws Exception {
		BindActivity activity = open();
		getCode(activity, "13700137001");
		// The chosen code always differs from the one filled in: if the field holds 000000, 111111
		// is used instead.
		String wrong = "000000".equals(activity.getRegisterCode()) ? "111111" : "000000";
		((EditText) activity.findViewById(R.id.ed_verify_code_4_register)).setText(wrong);
		activity.loginButton.performClick();
		// A refused code leaves the activity open, so the wait is on the progress dialog showing
		// rather than on isFinishing.
		settleUntil(() -> activity.progressDialog != null && activity.progressDialog.isShowing());

		assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
	}
}
