/*
 * Tests UserInfoActivity, the profile screen, and the screens it starts to change sex, name and
 * phone, against a StandInServer. startServer puts EKDApp in the state of a logged-in user 9001 on
 * device D42. Each change is then checked in three places: the screen, EKDApp, and the server
 * record read back by serverSide through LoadUserInfo. startedFrom turns the Intent a screen
 * started into the next activity, so extras pass along as they do in the app. The last test starts
 * with no user and opens ModifyNameActivity with bind extras, then checks that the user is stored
 * and the address book fetched.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyPhoneNumActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The user's profile (view/UserInfoClickListener starts UserInfoActivity without extras for a logged-in user). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("D42");
		// the logged-in user of the stand-in, as LoadUserInfo leaves him
		app.setUserId("9001");
		app.setBindMainUserPhone("13700137001");
		app.setMainUserName("张三");
		// Sex 1 is what the profile shows as "男"; changeSex later moves it to 2.
		app.setMainUserSex(1);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns the controller rather than the activity, so changeName can later pause and resume
	 * the screen.
	 */
	private static ActivityController<UserInfoActivity> open() {
		return Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup();
	}

	/** The user's record on the stand-in server, as LoadUserInfo answers it. */
	private JSONObject serverSide() {
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.LoadUserInfo));
		try {
			// The StringEntity constructor declares a checked exception. It is rethrown as
			// AssertionError so serverSide can be called inside the lambdas given to waitUntil.
			post.setEntity(new StringEntity("{\"userid\":\"9001\",\"deviceid\":\"D42\"}", "UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return new HttpRequest(post).execute();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next Intent that caller started, checks its target class, and builds that
	 * activity from the same Intent.
	 */
	private static <T extends Activity> T startedFrom(Activity caller, Class<T> type) {
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void changeSex() throws Exception {
		final UserInfoActivity info = open().get();
		assertEquals("男", text(info, R.id.tv_sex));
		info.findViewById(R.id.list_item_sex).performClick();
		// The sex is picked in a dialog. btn_female leads to the value 2 checked on the server
		// below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_female).performClick();
		waitUntil(() -> "女".equals(text(info, R.id.tv_sex)));
		waitUntil(() -> serverSide().optInt("sex") == 2);
		// Runs any main-thread work still pending after the server answered, before EKDApp and the
		// screen are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, app.getMainUserSex());
		assertEquals("女", text(info, R.id.tv_sex));
	}

	@Test
	public void changeName() throws Exception {
		ActivityController<UserInfoActivity> controller = open();
		UserInfoActivity info = controller.get();
		info.findViewById(R.id.list_item_username).performClick();
		final ModifyNameActivity name = startedFrom(info, ModifyNameActivity.class);

		((EditText) name.findViewById(R.id.edt_username)).setText("  ");
		// A name of only spaces is refused like an empty one, before any request.
		name.findViewById(R.id.btn_save).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) name.findViewById(R.id.edt_username)).setText("李四");
		name.findViewById(R.id.btn_save).performClick();
		waitUntil(() -> name.isFinishing());
		assertEquals("名称修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", app.getMainUserName());
		assertEquals("李四", serverSide().optString("name"));
		// The profile shows the new name after a pause and resume, as it would when the user
		// returns from ModifyNameActivity.
		controller.pause().resume();
		assertEquals("李四", text(info, R.id.tv_username));
	}

	@Test
	public void changeThePhoneWithAnSmsCode() throws Exception {
		UserInfoActivity info = open().get();
		info.findViewById(R.id.list_item_phonenum).performClick();
		final ModifyPhoneNumActivity phone = startedFrom(info, ModifyPhoneNumActivity.class);
		EditText number = (EditText) phone.findViewById(R.id.ed_loginphone);
		EditText code = (EditText) phone.findViewById(R.id.ed_verify_code_4_register);

		number.setText("1370013");
		phone.findViewById(R.id.btn_get_verify_code).performClick();
		// "1370013" has 7 digits and is refused locally.
		assertEquals("输入手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		number.setText("13700137001");
		phone.findViewById(R.id.btn_get_verify_code).performClick();
		// The current phone 13700137001 is refused as unchanged. Only a different number goes on
		// to request a code.
		assertEquals("更换手机号码与原号码一致，请修改", ShadowToast.getTextOfLatestToast());

		number.setText("13900139000");
		phone.findViewById(R.id.btn_get_verify_code).performClick();
		// The code field fills itself with the six-character code the server sent, which the next
		// line compares with server.verifyCode.
		waitUntil(() -> code.getText().length() == 6);
		assertEquals(server.verifyCode("13900139000"), code.getText().toString());

		String sent = code.getText().toString();
		code.setText("12a456");
		phone.findViewById(R.id.btn_loginphone).performClick();
		// "12a456" contains a letter and is refused locally, because the code must be six digits.
		// The screen stays open.
		assertEquals("验证码为6位数字，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isFinishing());

		code.setText(sent);
		phone.findViewById(R.id.btn_loginphone).performClick();
		waitUntil(() -> phone.isFinishing());
		// On success, the new number replaces the bound phone in EKDApp.
		assertEquals("13900139000", app.getBindMainUserPhone());
	}

	@Test
	public void addTheNameAfterVerifyingThePhone() throws Exception {
		// a new phone owner whose address book is already on the server, and nothing logged in on this device yet
		app.setUserId(null);
		app.setBindMainUserPhone(null);
		HttpPost add = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.AddAddress));
		add.setEntity(new StringEntity("{\"userid\":\"9001\",\"deviceid\":\"D42\",\"name\":\"张三\",\"phoneno\":\"13700137001\","
				+ "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"朝阳区\",\"address\":\"建国路88号\",\"postcode\":\"100020\"}", "UTF-8"));
		// Adds an address for user 9001 directly on the server, so there is an address book to
		// fetch once the name is saved.
		new HttpRequest(add).execute();

		// as BindResponseHandler opens it when the verified user has no name yet
		Intent intent = new Intent().putExtra("isFromBindActivity", true).putExtra("userid", "9001")
				.putExtra("phoneno", "13700137001");
		// Opened with the extras isFromBindActivity, userid and phoneno instead of a logged-in
		// user. The title then reads "添加名称".
		final ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();
		assertEquals("添加名称", text(name, R.id.title_text));
		((EditText) name.findViewById(R.id.edt_username)).setText("张三丰");
		name.findViewById(R.id.btn_save).performClick();
		waitUntil(() -> name.isFinishing());
		assertEquals("名称添加成功", ShadowToast.getTextOfLatestToast());
		// Saving the name also stores the user id and phone taken from the extras in EKDApp.
		assertEquals("9001", app.getUserId());
		assertEquals("13700137001", app.getBindMainUserPhone());
		// the address book is fetched for the new user
		waitUntil(() -> app.loadAddressJson() != null && app.loadAddressJson().contains("建国路88号"));
	}
}
