/*
 * Tests sharing to a WeChat friend from ShareActivity. Tapping the friend row starts
 * WXEntryActivity, which the test builds from that same Intent. The entry screen then finishes,
 * shows a toast and sends a share-success broadcast. No server is started for this test.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.share.ShareActivity;
import com.cyvonia.ekd.android.phone.customer.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share the app from the More tab (view/ShareClickListener starts ShareActivity without extras). */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	/**
	 * Takes the Intent that ShareActivity started, checks that it targets WXEntryActivity, and
	 * builds that screen with it, so the entry screen sees the extras the share put there.
	 */
	private static WXEntryActivity weChatAnswers(ShareActivity share) {
		Intent answer = shadowOf(share).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
	}

	@Test
	public void sharingToAFriendShowsTheOutcome() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
		share.findViewById(R.id.list_item_share_friend).performClick();
		WXEntryActivity entry = weChatAnswers(share);

		assertTrue(entry.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is taken, so any sent earlier in the run do not matter. Its "way"
		// extra names the share channel.
		Intent success = sent.get(sent.size() - 1);
		assertEquals("com.cyvonia.ekd.broadcast.sharesuccess", success.getAction());
		assertEquals("微信好友", success.getStringExtra("way"));
	}
}
