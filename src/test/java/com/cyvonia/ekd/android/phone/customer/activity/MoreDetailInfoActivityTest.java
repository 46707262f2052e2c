/*
 * Robolectric tests of the screen that shows one detail row in full. The title and content extras
 * go to the title bar and the text view, and the back button finishes. An empty content hides the
 * content layout and shows the no-data image instead.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreDetailInfoActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	/* as MoreDetailClickListener starts it from a row of the courier or branch details */
	private MoreDetailInfoActivity open(String title, String content) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		return Robolectric.buildActivity(MoreDetailInfoActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheFullTextOfARow() {
		MoreDetailInfoActivity activity = open("服务范围", "朝阳区全境，海淀区中关村一带");

		assertEquals("服务范围", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
		assertEquals("朝阳区全境，海淀区中关村一带", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_nodata).getVisibility());

		// title_left_imgbtn is the title-bar back control; clicking it finishes the activity.
		activity.findViewById(R.id.title_left_imgbtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyRowShowsTheNoDataImage() {
		// The content extra is present but empty, which is the case that switches to the no-data
		// image.
		MoreDetailInfoActivity activity = open("地址", "");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nodata).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.contentLayout).getVisibility());
	}
}
