/*
 * Tests LimitCompanyActivity, opened with a waybill number under waybillno as the query tab opens
 * it. A number with candidates lists only those companies, and tapping one returns its code and
 * name and finishes the activity. An empty number lists every company grouped by initial letter,
 * with a side bar that jumps to a letter. row() builds a row view straight from the adapter and
 * measures it so it can be inspected.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Q2: picking the company in LimitCompanyActivity, opened with the waybill number as the query tab does. */
@RunWith(RobolectricTestRunner.class)
public class LimitCompanyActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private static LimitCompanyActivity open(String waybillNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitCompanyActivity.class);
		intent.putExtra("waybillno", waybillNo);
		return Robolectric.buildActivity(LimitCompanyActivity.class, intent).setup().get();
	}

	private static View row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// 0 is an UNSPECIFIED measure spec in both directions, which lets the detached row size
		// itself.
		row.measure(0, 0);
		return row;
	}

	@Test
	public void pickingACandidateReturnsItsCodeAndName() {
		LimitCompanyActivity activity = open("768123456789");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// 768123456789 has two candidates, shentong and then zhongtong, so the second row is
		// zhongtong under the letter Z.
		assertEquals(2, list.getAdapter().getCount());
		View second = row(list, 1);
		assertEquals("中通", ((TextView) second.findViewById(R.id.tv_company_name)).getText().toString());
		assertEquals("Z", ((TextView) second.findViewById(R.id.titleLetters)).getText().toString());

		second.findViewById(R.id.rlt_bg).performClick();
		// Runs pending main-looper work so that the click's result and finish have happened before
		// they are checked.
		shadowOf(getMainLooper()).idle();

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("zhongtong", shadow.getResultIntent().getStringExtra("company_code"));
		assertEquals("中通", shadow.getResultIntent().getStringExtra("company_name"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutCandidatesAllCompaniesAreListedAndTheSideBarJumpsToALetter() {
		LimitCompanyActivity activity = open("");
		// Lets the full company list settle before it is counted.
		shadowOf(getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(ExpressCompanyHelper.COMPANY_NAMES.size(), list.getAdapter().getCount());
		// the two Z companies come last, under one letter header
		int z = activity.companyAdapter.getPositionForLetter('Z');
		// With n companies, the two Z entries take positions n-2 and n-1, so the Z section starts
		// at n-2.
		assertEquals(list.getAdapter().getCount() - 2, z);
		assertEquals(View.VISIBLE, row(list, z).findViewById(R.id.titleLetters).getVisibility());
		// Only the first row of a letter group shows the letter header; the row after it hides it.
		assertEquals(View.GONE, row(list, z + 1).findViewById(R.id.titleLetters).getVisibility());

		// touch the side bar at its last letter, Z
		SideBar sideBar = (SideBar) activity.findViewById(R.id.sidebar);
		// One pixel above the side bar's bottom edge lands on its last letter, Z.
		float y = sideBar.getHeight() - 1;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		shadowOf(getMainLooper()).idle();
		// The touch moves the list's selection to the start of the Z section and shows Z in the
		// letter overlay.
		assertEquals(z, list.getSelectedItemPosition());
		assertEquals("Z", ((TextView) activity.findViewById(R.id.tv_letter)).getText().toString());
	}
}
