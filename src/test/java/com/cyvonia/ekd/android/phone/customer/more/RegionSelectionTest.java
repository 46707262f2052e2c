/*
 * Checks that picking a province, city and district for a new address fills NewAddressActivity's
 * region and postcode fields. Before each test, the district data is fetched from the
 * StandInServer through DistrictDataTask. waitUntil then holds until EKDApp.getCompanyIndex()
 * turns positive, which is taken as the sign the data is loaded. Each level is its own
 * RegionSelectionActivity, started from the screen before it. choose builds each level from the
 * queued Intent and clicks the named row. After the last choice, the main looper is idled so the
 * choice reaches the form.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.NewAddressActivity;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.RegionSelectionActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.splash.task.DistrictDataTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The region of a new address: province, city and district from the district data the start loads. */
@RunWith(RobolectricTestRunner.class)
public class RegionSelectionTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	private StandInServer server;

	@Before
	public void loadDistricts() throws Exception {
		server = startStandIn();
		final EKDApp app = (EKDApp) RuntimeEnvironment.getApplication();
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.DistrictUpdate));
		post.setEntity(new StringEntity("{\"deviceid\":\"D42\",\"version\":0}", "UTF-8"));
		// The task is run with the single request built above. It completes asynchronously, which
		// is why the next line waits.
		new DistrictDataTask(app, null, 0).execute(new HttpRequest[] { new HttpRequest(post) });
		waitUntil(() -> app.getCompanyIndex() > 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Consumes the Intent that screen started, checks that it targets RegionSelectionActivity, and
	 * builds that activity from it, so whatever extras the previous level passed on are present.
	 */
	private static RegionSelectionActivity choose(Activity screen, String name) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegionSelectionActivity.class.getName(), next.getComponent().getClassName());
		RegionSelectionActivity regions = Robolectric.buildActivity(RegionSelectionActivity.class, next).setup().get();
		ListView list = (ListView) regions.findViewById(R.id.regionselectionListView);
		// Each row is built through getAdapter().getView with no convertView, so the list needs no
		// layout. The click goes to region_item_bg inside the row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.region_item_text)).getText().toString())) {
				row.findViewById(R.id.region_item_bg).performClick();
				return regions;
			}
		}
		// Reached only when no listed row's text equals name.
		throw new AssertionError(name + " is not listed");
	}

	@Test
	public void provinceCityAndDistrictFillTheForm() {
		Intent intent = new Intent().putExtra("type", 0).putExtra("operate", 0);
		NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
		form.findViewById(R.id.list_item_region).performClick();
		RegionSelectionActivity provinces = choose(form, "上海市");
		// "上海市" is listed both as a province and as a city. The second pick is made on the screen
		// the provinces level started.
		RegionSelectionActivity cities = choose(provinces, "上海市");
		RegionSelectionActivity districts = choose(cities, "浦东新区");
		// Idles the main looper so the results passed back through the finishing selection screens
		// reach the form before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		// The three chosen names are joined by single spaces. The postcode checked next comes from
		// the chosen district.
		assertEquals("上海市 上海市 浦东新区", ((TextView) form.findViewById(R.id.tv_region)).getText().toString());
		assertEquals("200120", ((EditText) form.findViewById(R.id.edt_postcode)).getText().toString());
		assertTrue(provinces.isFinishing() && cities.isFinishing() && districts.isFinishing());
	}
}
