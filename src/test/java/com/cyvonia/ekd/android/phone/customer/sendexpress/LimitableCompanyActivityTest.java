/*
 * Tests the company picker that limits a search. LimitableCompanyActivity loads six companies from
 * the local server, and its rows, select-all and clear buttons change the selection. Its confirm
 * button finishes with a summary string for the caller. The chosen companies are also put on the
 * app as JSON, and saved to the preference store under limitable_company only when remembering is
 * on. One chosen company is summed up by its name, several by a custom label, and all or none by
 * the all-companies label; choosing none also leaves the JSON empty.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.idleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The filter bar's company limit: LimitableCompanyActivity from GetCompanysList, select all, clear, confirm and "remember". */
@RunWith(RobolectricTestRunner.class)
public class LimitableCompanyActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	StandInServer server;
	EKDApp app;

	@Before
	public void setUp() throws Exception {
		server = startStandIn();
		app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setBindDeviceId("send-test-device");
		app.setImageLoader(ImageLoader.getInstance(app)); // as SplashTask does
		// companyList is static and outlives a single activity, so each test starts it empty.
		LimitableCompanyActivity.companyList = new ArrayList();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LimitableCompanyActivity open() throws Exception {
		// as MapFragment.openCompanyList starts it (request code 6)
		Intent intent = new Intent(app, LimitableCompanyActivity.class);
		// confirm() checks that fromwhicview comes back unchanged in the result.
		intent.putExtra("fromwhicview", 2);
		LimitableCompanyActivity activity = Robolectric.buildActivity(LimitableCompanyActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Six companies are expected from the server.
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		return activity;
	}

	private static void tapRow(LimitableCompanyActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// A freshly inflated row is clicked; the selection is read back through getSelectedCount
		// and the confirm result, not from the row view.
		list.getAdapter().getView(position, null, list).findViewById(R.id.rlt_bg).performClick();
	}

	private static String confirm(LimitableCompanyActivity activity) {
		activity.findViewById(R.id.btn_titleComfirm).performClick();
		assertTrue(activity.isFinishing());
		// Confirming sets RESULT_OK and finishes the activity.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(2, result.getIntExtra("fromwhicview", 0));
		return result.getStringExtra("company_str");
	}

	private String remembered() {
		// A new store loaded from the app's context; null means nothing was saved under that key.
		return new PreferenceStore().load(app).getProperty("limitable_company");
	}

	@Test
	public void chosenCompaniesLimitTheSearchAndAreKeptOnlyWhenRemembered() throws Exception {
		// With remembering off, the choice is applied to the app but not saved.
		app.setRememberLimited(false);
		LimitableCompanyActivity activity = open();
		tapRow(activity, 1); // 圆通速递
		assertEquals("圆通速递", confirm(activity));
		// Only the chosen company's id and name are kept, in a JSON array.
		assertEquals("[{\"companyid\":\"1002\",\"companyname\":\"圆通速递\"}]", app.getLimitableCompanyJson());
		assertNull(remembered());

		// Turned on before the second open: two chosen companies give the custom label, and both
		// ids are saved.
		app.setRememberLimited(true);
		activity = open();
		tapRow(activity, 1);
		tapRow(activity, 3); // 中通快递
		assertEquals("自定义", confirm(activity));
		assertTrue(remembered().contains("\"1002\"") && remembered().contains("\"1004\""));
	}

	@Test
	public void selectAllAndClearMeanAllCompanies() throws Exception {
		LimitableCompanyActivity activity = open();
		activity.findViewById(R.id.btn_selectAll).performClick();
		assertEquals(6, activity.getSelectedCount());
		assertEquals("所有公司", confirm(activity));

		activity = open();
		activity.findViewById(R.id.btn_clean).performClick();
		assertEquals(0, activity.getSelectedCount());
		assertEquals("所有公司", confirm(activity));
		// Clearing empties the JSON instead of listing no companies.
		assertEquals("", app.getLimitableCompanyJson());
	}
}
