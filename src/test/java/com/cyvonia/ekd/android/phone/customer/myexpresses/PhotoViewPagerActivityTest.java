/*
 * Tests the full-screen photo viewer, both as the waybill details screen starts it and with extras
 * built by hand. The first test follows the click from the details page into
 * PhotoViewPagerActivity and hands the back result to the details screen; the second checks that
 * the result reports the photo shown at the moment of leaving, not the one first opened. A server
 * is started before each test and stopped after it.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

/** The inspection photos of a waybill, full screen, opened from the details tab (WaybillPhotoClickListener, type 23). */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Stand.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theInspectionPhotoIsShownFullScreen() throws Exception {
		// The helpers open the details screen on a completed row that has an inspection photo.
		WaybillInfoActivity info = WaybillInfoActivityTest.open("completed_list",
				WaybillInfoActivityTest.item(WaybillInfoActivityTest.addedRow("1001", "205100000002", false, 2, "completed")));
		ShadowActivity shadow = shadowOf(info);
		WaybillInfoActivityTest.page(info, 2).findViewById(R.id.img_inspection_01).performClick();
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// Request code 4 is the one the details screen uses for the photo viewer.
		assertEquals(4, started.requestCode);
		assertEquals(PhotoViewPagerActivity.class.getName(), started.intent.getComponent().getClassName());

		// The viewer is built from the intent the click actually started, so it gets exactly the
		// extras the click listener put.
		PhotoViewPagerActivity photos = Robolectric.buildActivity(PhotoViewPagerActivity.class, started.intent).setup().get();
		// The title is the shown position plus one over the photo count.
		assertEquals("1/1", ((TextView) photos.findViewById(R.id.title_center)).getText().toString());
		assertEquals(1, photos.viewPager.getAdapter().getCount());

		photos.findViewById(R.id.title_left_imgbtn).performClick();
		assertTrue(photos.isFinishing());
		Intent result = shadowOf(photos).getResultIntent();
		// The type given on opening comes back unchanged in the result.
		assertEquals(23, result.getIntExtra("type", 0));
		assertEquals(0, result.getIntExtra("photo_position", -1));
		// Passing the result back runs the details screen's handling of it; this part only checks
		// that the handling does not throw.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void backAfterSwipingReturnsThePhotoNowShown() {
		// a completed row's second inspection photo of two, as WaybillImageClickListener opens it
		ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			PicInfo pic = new PicInfo();
			pic.setPicName(name);
			pics.add(pic);
		}
		Intent intent = new Intent().putExtra("listview_position", 5).putExtra("photo_position", 1).putExtra("type", 22)
				.putExtra("imgList", pics);
		PhotoViewPagerActivity photos = Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get();
		// The viewer opened on photo 1, and this moves it to photo 0.
		photos.viewPager.setCurrentItem(0);
		assertEquals("1/2", ((TextView) photos.findViewById(R.id.title_center)).getText().toString());

		photos.findViewById(R.id.title_left_imgbtn).performClick();
		Intent result = shadowOf(photos).getResultIntent();
		// listview_position is passed straight through, while photo_position is 0, the page shown,
		// not the 1 it was opened with.
		assertEquals(5, result.getIntExtra("listview_position", -1));
		assertEquals(0, result.getIntExtra("photo_position", -1));
	}
}
