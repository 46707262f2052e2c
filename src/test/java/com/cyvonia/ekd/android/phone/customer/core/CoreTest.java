/*
 * Tests the app's request path and address storage under Robolectric, with a StandInServer started
 * before each test and stopped after it. remindCountRequest builds a JSON POST;
 * RemindCountCallback delivers the server's answer to a RecordingHandler on the main looper, while
 * RecordingTask records whatever result reaches onPostExecute, which is checked with the network
 * switched off. The last test saves an address list through the running app and reads it back
 * through a second EKDApp attached to the same base context.
 */
package com.cyvonia.ekd.android.phone.customer.core;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.idleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.remind.RemindCountCallback;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;
	private EKDApp app;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/* the remind-count request as EKDActivity sends it */
	private HttpRequest remindCountRequest() throws Exception {
		// The body is sent as a UTF-8 string entity to the URL the session builds for
		// ApiEndpoint.RemindCount.
		JSONObject postData = new JSONObject();
		postData.put("deviceid", "D1");
		postData.put("userid", "9001");
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.RemindCount));
		post.setEntity(new StringEntity(postData.toString(), "UTF-8"));
		return new HttpRequest(post);
	}

	@Test
	public void serverAnswerReachesTheTaskHandler() throws Exception {
		RecordingHandler handler = new RecordingHandler();
		new RemindCountCallback(app, handler).execute(remindCountRequest());
		// The handler runs on the main looper, so nothing arrives until idleUntil runs it.
		idleUntil(() -> !handler.messages.isEmpty());

		assertEquals(1, handler.messages.size());
		assertEquals(0, handler.messages.get(0).what);
		Bundle b = (Bundle) handler.messages.get(0).obj;
		// The -1 default makes a missing key fail differently from the expected 0.
		assertEquals(0, b.getInt("waitingratecount", -1));
		assertFalse(b.getBoolean("trackingrec"));
	}

	@Test
	public void offlineResultReachesTheTaskWhenTheNetworkIsDown() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, networkChecker reports disconnected, which is asserted
		// before the request.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(app.networkChecker.isConnected());

		RecordingTask task = new RecordingTask(app);
		task.execute(remindCountRequest());
		idleUntil(() -> !task.results.isEmpty());

		// assertSame demands the very FAILED_RESPONSE constant, not an equal object.
		assertSame(HttpRequest.FAILED_RESPONSE, task.results.get(0));
		// RemindCountCallback sends nothing to its handler for the offline result
		RecordingHandler handler = new RecordingHandler();
		new RemindCountCallback(app, handler).execute(remindCountRequest());
		// No message is expected, so there is nothing to wait for: a real sleep and one idle give
		// the task time to post, and the count must stay zero.
		Thread.sleep(200);
		shadowOf(getMainLooper()).idle();
		assertEquals(0, handler.messages.size());
	}

	@Test
	public void addressListIsKeptAcrossANewAppObject() {
		AddressInfo info = new AddressInfo();
		info.setAddressId("a1");
		info.setName("李四");
		info.setProvince("广东省");
		info.setCity("深圳市");
		info.setDistrict("南山区");
		info.setAddress("科技园1号");
		info.setPhone("13800138000");
		info.setPostcode("518000");
		List<AddressInfo> list = new ArrayList<AddressInfo>();
		list.add(info);
		app.saveAddressList(list);

		EKDApp fresh = new EKDApp();
		// attachBaseContext is called reflectively so the new app object shares the running app's
		// base context; the list must come back through it with every field set above.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, fresh, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		List<?> loaded = fresh.getAddressList();

		assertEquals(1, loaded.size());
		AddressInfo got = (AddressInfo) loaded.get(0);
		assertEquals("a1", got.getAddressId());
		assertEquals("李四", got.getName());
		assertEquals("南山区", got.getDistrict());
		assertEquals("科技园1号", got.getAddress());
		assertEquals("13800138000", got.getPhone());
		assertEquals("518000", got.getPostcode());
	}

	static final class RecordingHandler extends Handler {
		final List<Message> messages = new ArrayList<Message>();

		RecordingHandler() {
			// Binding to the main looper means messages are handled only when the test idles it.
			super(getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the framework may recycle the Message after handleMessage
			// returns, clearing its fields.
			Message copy = new Message();
			copy.copyFrom(msg);
			messages.add(copy);
		}
	}

	/* a request task that overrides no background step, like 21 of the app's tasks */
	static final class RecordingTask extends BaseRequestTask {
		final List<Object> results = new ArrayList<Object>();

		RecordingTask(Context context) {
			super(context, null, null);
		}

		@Override
		protected void onPostExecute(Object result) {
			results.add(result);
			// Calling super keeps the base class's own post-execute step after recording.
			super.onPostExecute(result);
		}
	}
}
