/*
 * Tests UserFeedbackActivity in four ways: the counter of characters left out of 500, the cap on
 * content length, sending feedback to the StandInServer, and refusing blank content. The
 * contentEdit and contactEdit fields are set directly, and submitting goes through title_submit in
 * the title bar.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Feedback from the More tab (FeedbackClickListener starts UserFeedbackActivity without extras). */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		final UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class, new Intent()).setup().get();
		activity.contentEdit.setText("查询很方便");
		activity.contactEdit.setText("13800138000");
		// The counter shows 500 minus the typed length. "查询很方便" is 5 characters, so the expected
		// text is "495".
		assertEquals(String.valueOf(500 - "查询很方便".length()),
				((TextView) activity.findViewById(R.id.tv_counthint)).getText().toString());

		activity.findViewById(R.id.title_submit).performClick();
		// Sending is asynchronous. The screen finishes on success, and the toast is checked once
		// it has.
		waitUntil(() -> activity.isFinishing());
		assertEquals("提交成功，非常感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theContentStopsAt500Characters() {
		UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class, new Intent()).setup().get();
		// 501 characters are typed but the field keeps only 500, so the counter reads "0".
		// String.repeat requires Java 11 or later.
		activity.contentEdit.setText("好".repeat(501));
		assertEquals(500, activity.contentEdit.getText().length());
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_counthint)).getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class, new Intent()).setup().get();
		// Content made only of spaces is refused like empty content, before any request, and the
		// screen stays open.
		activity.contentEdit.setText("   ");
		activity.findViewById(R.id.title_submit).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
