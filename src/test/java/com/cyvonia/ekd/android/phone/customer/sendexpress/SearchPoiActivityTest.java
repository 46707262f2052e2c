/*
 * Drives SearchPoiActivity with Robolectric, starting from a place in 北京市 set as the app's data
 * source, with a ui handler that records each message's what. Typing fills the listview with
 * suggestions. Tapping a suggestion or the search button shows a result list of POIs, or of cities
 * when the place is found only elsewhere. Picking a POI stores it as the app's backup data source,
 * sends 101, finishes the activity and keeps the search text in the history. A later open shows
 * that history with a clear row.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search a place (suggestions, POIs in a city, other cities, history) and send from there. */
@RunWith(RobolectricTestRunner.class)
public class SearchPoiActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	EKDApp app;
	/**
	 * The what of each message the app's ui handler receives, in arrival order.
	 */
	final List<Integer> tabMessages = new ArrayList<Integer>();

	@Before
	public void setUp() {
		app = (EKDApp) RuntimeEnvironment.getApplication();
		// EKDActivity's ui handler: 101 makes the tab search at the chosen place
		app.setUiHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				tabMessages.add(msg.what);
			}
		});
		// Sets the current place on the app before open() builds any activity.
		AddressInfo2 here = new AddressInfo2();
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setCity("北京市");
		app.setDataSource(here);
	}

	private SearchPoiActivity open() {
		// as view.SearchClickListener starts it from the send tab's title
		Intent intent = new Intent(app, SearchPoiActivity.class);
		return Robolectric.buildActivity(SearchPoiActivity.class, intent).setup().get();
	}

	/**
	 * Runs all due main-looper work so the results of typing and clicks are in place before the
	 * next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapRow(ListView list, int position) {
		tapRow(list.getAdapter(), list, position);
	}

	/**
	 * Takes the adapter as a parameter so a test can keep using one adapter, such as the history
	 * one, after the list may have switched to another; the click goes to the row's rl_bg view.
	 */
	private static void tapRow(android.widget.ListAdapter adapter, ListView list, int position) {
		adapter.getView(position, null, list).findViewById(R.id.rl_bg).performClick();
		idle();
	}

	@Test
	public void typingSuggestsAndPickingAPlaceSendsTheTabThere() {
		SearchPoiActivity activity = open();
		((EditText) activity.findViewById(R.id.edt_search)).setText("天河城");
		idle();
		ListView suggestions = (ListView) activity.findViewById(R.id.listview);
		// While typing, the list holds a SuggestionAdapter with one entry for this text.
		assertTrue(suggestions.getAdapter() instanceof SuggestionAdapter);
		assertEquals(1, suggestions.getAdapter().getCount());

		// Tapping a suggestion shows rl_result with the POIs for it in search_result_listview.
		tapRow(suggestions, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());
		ListView pois = (ListView) activity.findViewById(R.id.search_result_listview);
		assertEquals(1, pois.getAdapter().getCount());

		// Picking a POI stores its coordinates and city as the backup data source, sends 101,
		// finishes the activity and records the search text in the history.
		tapRow(pois, 0);
		AddressInfo2 chosen = app.getBackupDataSource();
		assertEquals(23.1321, chosen.getLatitude(), 1e-6);
		assertEquals(113.3226, chosen.getLongitude(), 1e-6);
		assertEquals("广州市", chosen.getCity());
		assertEquals(101, (int) tabMessages.get(0));
		assertTrue(activity.isFinishing());
		assertTrue(app.getSearchPoiHistory().contains("天河城"));
	}

	@Test
	public void aPlaceFoundOnlyInAnotherCityIsOfferedThere() {
		SearchPoiActivity activity = open();
		((EditText) activity.findViewById(R.id.edt_search)).setText("外滩");
		idle();
		// The title search button searches the typed text; here the results list offers a city
		// instead of places, with rl_tips shown.
		activity.findViewById(R.id.title_search).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tips).getVisibility());
		ListView results = (ListView) activity.findViewById(R.id.search_result_listview);
		assertTrue(results.getAdapter() instanceof CityListAdapter);
		assertEquals(1, results.getAdapter().getCount());

		tapRow(results, 0); // 上海市
		// Tapping the city replaces the same list's adapter with a PoiListAdapter of places there.
		assertTrue(results.getAdapter() instanceof PoiListAdapter);
		tapRow(results, 0);
		assertEquals("上海市", app.getBackupDataSource().getCity());
		assertEquals(31.24, app.getBackupDataSource().getLatitude(), 1e-6);
	}

	@Test
	public void historySearchesAgainAndCanBeCleared() {
		// A first activity searches once so the history holds one record; it stays open, and the
		// second open reads the history kept on the app.
		SearchPoiActivity first = open();
		((EditText) first.findViewById(R.id.edt_search)).setText("天河城");
		idle();
		first.findViewById(R.id.title_search).performClick();
		idle();

		SearchPoiActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertTrue(list.getAdapter() instanceof SuggestionAdapter2);
		SuggestionAdapter2 history = (SuggestionAdapter2) list.getAdapter();
		assertEquals(2, history.getCount()); // the record and the clear row

		// Row 0 puts the record back into the search box and searches it again.
		tapRow(history, list, 0);
		assertEquals("天河城", ((EditText) activity.findViewById(R.id.edt_search)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());

		// Row 1 is the clear row: it empties the adapter and stores an empty JSON array as the
		// history.
		tapRow(history, list, 1);
		assertEquals(0, history.getCount());
		assertEquals("[]", app.getSearchPoiHistory());
	}
}
