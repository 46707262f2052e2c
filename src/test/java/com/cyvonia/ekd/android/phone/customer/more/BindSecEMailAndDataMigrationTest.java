/*
 * Drives the secure e-mail binding screen and the data migration screen through their upload
 * buttons against a StandInServer, and checks the toast each submission leaves. The first test
 * binds an address for device D42 and then asks for a migration, which succeeds because the bind
 * came first. The second test shows two kinds of refusal. Local ones toast at once, so they are
 * asserted directly. Server ones arrive asynchronously, so they are awaited with waitUntil.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Nothing in the app opens these two screens; started here directly, as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class BindSecEMailAndDataMigrationTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// A fresh server is started for each test, so an e-mail bound in one test is not yet bound
		// in the next.
		server = startStandIn();
		((EKDApp) RuntimeEnvironment.getApplication()).setBindDeviceId("D42");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Sets the text through the activity's emailInput field and clicks R.id.btn_upload, the path a
	 * user takes. Any request this sends runs asynchronously.
	 */
	private static void submitEmail(BindSecEMail activity, String email) {
		activity.emailInput.setText(email);
		activity.findViewById(R.id.btn_upload).performClick();
	}

	private static void submitMigration(DataMigration activity, String phone) {
		activity.phoneInput.setText(phone);
		activity.findViewById(R.id.btn_upload).performClick();
	}

	@Test
	public void bindEmailThenAskForTheMigration() throws Exception {
		BindSecEMail email = Robolectric.buildActivity(BindSecEMail.class, new Intent()).setup().get();
		submitEmail(email, "zhang@example.com");
		// Polled rather than asserted, because this toast appears only after the server has
		// answered.
		waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

		// Built only after the bind has succeeded. In refusals, the same phone is refused with
		// code 10 when no e-mail was bound first.
		DataMigration migration = Robolectric.buildActivity(DataMigration.class, new Intent()).setup().get();
		submitMigration(migration, "13700137001");
		waitUntil(() -> "提交成功，请登录安全邮箱查收邮件".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refusals() throws Exception {
		BindSecEMail email = Robolectric.buildActivity(BindSecEMail.class, new Intent()).setup().get();
		submitEmail(email, "");
		// An empty address is refused before any request is sent, so the toast can be read
		// immediately.
		assertEquals("电子邮件地址不能为空", ShadowToast.getTextOfLatestToast());
		submitEmail(email, "not-an-address");
		waitUntil(() -> "绑定失败，错误码：9".equals(ShadowToast.getTextOfLatestToast()));

		DataMigration migration = Robolectric.buildActivity(DataMigration.class, new Intent()).setup().get();
		submitMigration(migration, "");
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		submitMigration(migration, "12345");
		// A five-digit value is refused locally, just like the empty one, without reaching the
		// server.
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		// no secure e-mail bound on this device yet
		submitMigration(migration, "13700137001");
		waitUntil(() -> "提交失败，错误码：10".equals(ShadowToast.getTextOfLatestToast()));
	}
}
