/*
 * Tests QueryFreightFragment's input checks by adding it to a built EKDActivity and pressing its
 * query and clear buttons. The weight is typed into the fragment's edit text; the start and
 * destination codes are written into its fields by reflection. Each missing input shows a toast,
 * checked in the order weight, start, destination. A full set of inputs starts
 * QueryFreightListActivity with the three values as extras.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.view.QueryFreightFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J25: QueryFreightFragment's own checks, the fragment shown in the main screen's body (it has no tab). */
@RunWith(RobolectricTestRunner.class)
public class QueryFreightFragmentTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private EKDActivity main;
	private QueryFreightFragment fragment;

	@Before
	public void setUp() {
		EKDApp app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setImageLoader(ImageLoader.getInstance(app));// as SplashTask does at start
		// setup() brings the activity to resumed, so its fragmentManager can take the transaction.
		main = Robolectric.buildActivity(EKDActivity.class).setup().get();
		fragment = new QueryFreightFragment();
		main.fragmentManager.beginTransaction().add(R.id.body, fragment).commit();
		// commit() only schedules the transaction; executing pending transactions at once gives
		// the fragment its view before any test calls getView().
		main.fragmentManager.executePendingTransactions();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Types the weight, which may be empty, and presses query; the outcome is read from the latest
	 * toast or the next started activity.
	 */
	private void query(String weight) {
		((EditText) fragment.getView().findViewById(R.id.queryfreight_item_edt_1)).setText(weight);
		fragment.getView().findViewById(R.id.queryfreight_btn_query).performClick();
	}

	@Test
	public void weightStartAndDestinationAreRequired() {
		query("");
		assertEquals("物品重量不可为空", ShadowToast.getTextOfLatestToast());
		query("2");
		assertEquals("出发地不可为空", ShadowToast.getTextOfLatestToast());
		// the district pickers are not in the app (btn_choseStart only logs): the picked codes are set here
		ReflectionHelpers.setField(fragment, "startDivisionNum", 440106L);
		query("2");
		assertEquals("目的地不可为空", ShadowToast.getTextOfLatestToast());

		ReflectionHelpers.setField(fragment, "stopDivisionNum", 310115L);
		query("2");
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(QueryFreightListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("goods_weight"));
		// The district codes pass through unchanged as long extras, and the weight as the typed
		// string.
		assertEquals(440106L, list.getLongExtra("start_division_num", 0));
		assertEquals(310115L, list.getLongExtra("stop_division_num", 0));

		// Clear empties the weight and resets both the start label and the start code, so the same
		// query fails on the start again.
		fragment.getView().findViewById(R.id.queryfreight_btn_clear).performClick();
		assertEquals("", ((EditText) fragment.getView().findViewById(R.id.queryfreight_item_edt_1)).getText().toString());
		assertEquals("请选择出发地", ((TextView) fragment.getView().findViewById(R.id.queryfreight_item_text_2_2)).getText().toString());
		query("2");
		assertEquals("出发地不可为空", ShadowToast.getTextOfLatestToast());
	}
}
