package com.cyvonia.ekd.android.phone.customer.sendexpress.loader;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.idleUntil;
import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The map's nearby search (SearchNearby through NearbySearcher and SearchNearbyTask) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	// the 顺丰 branch 2001 in 天河, Guangzhou; its courier 3001 is about 130 m away
	static final double LAT = 23.1372, LNG = 113.3267;

	StandInServer server;
	EKDApp app;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		// The searching tests need this server up before they run; tearDown stops it so each test
		// gets a fresh one.
		server = startStandIn();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = (EKDApp) activity.getApplication();
		app.setBindDeviceId("send-test-device");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List search() throws Exception {
		NearbySearcher searcher = new NearbySearcher(activity);
		// The count is taken before the search starts, so the wait ends on a toast shown after
		// this search began, not on one from an earlier search in the same test.
		int toasts = ShadowToast.shownToastCount();
		searcher.searchNearby(LAT, LNG);
		idleUntil(() -> ShadowToast.shownToastCount() != toasts);
		assertEquals("查询周边已完成", ShadowToast.getTextOfLatestToast());
		// Results are read only after the completion toast has been checked.
		return searcher.results;
	}

	private static Set<String> ids(List results) {
		Set<String> ids = new HashSet<String>();
		for (Object o : results) {
			// Each result must be a HashMap whose "id" is a String, or the cast throws; repeated
			// ids collapse into one set entry.
			ids.add((String) ((HashMap) o).get("id"));
		}
		return ids;
	}

	@Test
	public void findsBranchesAndCouriersInRangeAndKeepsTheUserId() throws Exception {
		app.setUserId("9001");
		app.setSearchRange(300);
		app.setSearchRole(0);
		List results = search();
		// Exactly these two at 300 m: per the constant's comment, courier 3001 is about 130 m
		// away.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("2001", "3001")), ids(results));
		for (Object o : results) {
			HashMap item = (HashMap) o;
			if ("2001".equals(item.get("id"))) {
				assertEquals(0, item.get("type"));
				assertEquals("顺丰天河体育中心营业点", item.get("branch_name"));
				assertEquals("顺丰速运", item.get("company_name"));
			} else {
				assertEquals(1, item.get("type"));
				assertEquals("李明", item.get("courier_name"));
				assertEquals("13800138001", item.get("phone"));
				// The distance is an Integer, greater than 0 and at most the 300 m range set
				// above.
				assertTrue((Integer) item.get("distance") > 0 && (Integer) item.get("distance") <= 300);
			}
		}
		assertEquals("9001", app.getUserId());
	}

	@Test
	public void rangeRoleAndCompanyChoicesReachTheRequest() throws Exception {
		app.setSearchRange(1000);
		app.setSearchRole(0);
		// containsAll lets the wider 1000 m search return more than these four ids.
		Set<String> all = ids(search());
		assertTrue(all.containsAll(java.util.Arrays.asList("2001", "2002", "3001", "3002")));

		app.setSearchRole(1); // 快递员
		Set<String> couriers = ids(search());
		// Without this check, an empty result would pass the loop below unchecked.
		assertFalse(couriers.isEmpty());
		for (String id : couriers) {
			// In this data, courier ids start with "3" and branch ids with "2".
			assertTrue(id, id.startsWith("3"));
		}

		app.setSearchRole(0);
		// With the filter set to company 1002, only that company's branch and courier remain.
		app.setLimitableCompanyJson("[{\"companyid\":\"1002\",\"companyname\":\"圆通速递\"}]");
		assertEquals(new HashSet<String>(java.util.Arrays.asList("2002", "3002")), ids(search()));
	}

	@Test
	public void distanceIsWorkedOutWhenTheServerGivesNone() throws Exception {
		JSONObject root = new JSONObject("{\"retcode\":0,\"resultlist\":[{\"type\":1,\"result\":{\"courierid\":\"3001\","
				+ "\"couriername\":\"李明\",\"companyid\":\"1001\",\"companyname\":\"顺丰速运\",\"rating\":4.5,"
				+ "\"phoneno\":\"13800138001\",\"lat\":23.1365,\"lng\":113.328}}]}");
		List results = new NearbySearcher(activity).parseResults(root, LAT, LNG);
		// assertEquals needs an exact Integer match. So the expected value is built from
		// micro-degree GeoPoints, each coordinate cast to int, and the distance is then cut to an
		// int.
		int expected = (int) DistanceUtil.getDistance(new GeoPoint((int) (23.1365 * 1e6), (int) (113.328 * 1e6)),
				new GeoPoint((int) (LAT * 1e6), (int) (LNG * 1e6)));
		// The point lies more than 100 m from the centre, so the check below compares a real
		// distance, not a zero default.
		assertTrue(expected > 100);
		assertEquals(expected, ((HashMap) results.get(0)).get("distance"));
	}
}
