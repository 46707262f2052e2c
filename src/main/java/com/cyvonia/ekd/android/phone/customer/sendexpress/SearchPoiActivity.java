/*
 * Lets the user search for places. Typing drives suggestion lookups, and a chosen keyword runs a
 * place search within a city. The one suggestion list view switches adapters between saved history
 * and live suggestions. History is kept newest first: it is loaded from the app's saved JSON on
 * creation and saved back after each search. Back while the result panel is visible returns to the
 * search panel instead of closing the screen.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKSuggestionInfo;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchPoiActivity extends Activity {

	EKDApp app;
	private RelativeLayout body = null;
	private RelativeLayout title = null;
	private ImageView leftButton = null;
	ImageView progress = null;
	private ScreenMetrics screen = null;
	private ServerConfig urlBuilder = null;
	private TextView search;
	ImageView clear;
	ListView suggestionList;
	ListView resultList;
	/**
	 * History, place results, suggestions and cities are the same list objects given to the
	 * adapters. The code clears or changes them and then hands them to the adapter again.
	 */
	ArrayList historyList = new ArrayList();
	ArrayList poiList = new ArrayList();
	ArrayList suggestions = new ArrayList();
	ArrayList cities = new ArrayList();
	ImageView resultImgProgress;

	private Animation rotateProgressAnim;

	String lastKeyWord;

	private Handler handler;
	EditText edtSearch = null;
	RelativeLayout searchPoiLayout;
	RelativeLayout poiResultLayout;
	TextView poiResultTitle;
	private ImageView backSearch;

	/**
	 * Reports its results through the same handler that the adapters use.
	 */
	LocationSearcher suggestionSearcher;

	PoiListAdapter resultAdapter;
	SuggestionAdapter2 historyAdapter;
	SuggestionAdapter suggestionAdapter;
	CityListAdapter cityAdapter;

	RelativeLayout nullResult;
	TextView tipsText;

	/**
	 * Clears the city and place results, then either reruns the suggestion search for the current
	 * text or falls back to the history list.
	 */
	final void backToSearch() {
		poiResultLayout.setVisibility(View.GONE);
		searchPoiLayout.setVisibility(View.VISIBLE);

		cities.clear();
		cityAdapter.setCities(cities);
		poiList.clear();
		resultAdapter.setItems(poiList);

		// Trimming makes text of only spaces count as empty.
		String key = edtSearch.getText().toString().trim();

		if (key != null && !"".equals(key)) {
			clear.setVisibility(View.VISIBLE);
			search(key);
		} else {
			clear.setVisibility(View.INVISIBLE);
			suggestions.clear();
			suggestionAdapter.setSuggestions(suggestions);
			suggestionList.setAdapter(historyAdapter);
		}
	}

	// Searches the key and moves it to the top of the search history.
	static void addSearchRecord(SearchPoiActivity activity, String key,
			String city) {
		// The search starts before the record is stored. Matching is on the key alone, so for
		// history [a, b, c] searching b gives [b, a, c], and b takes the new city.
		activity.suggestionSearcher.searchPoiInCity(key, city);
		for (int i = 0; i < activity.historyList.size(); i++) {
			if (key.equals(((MKSuggestionInfo) activity.historyList.get(i)).key)) {
				activity.historyList.remove(i);
				break;
			}
		}
		MKSuggestionInfo info = new MKSuggestionInfo();
		info.key = key;
		// A null city is stored as an empty string.
		if (city != null) {
			info.city = city;
		} else {
			info.city = "";
		}
		activity.historyList.add(0, info);
		activity.historyAdapter.setSuggestions(activity.historyList);
		activity.app.saveSearchPoiHistory(activity.historyList);
	}

	/**
	 * Shows live suggestions in place of history. The results arrive later through the handler.
	 */
	final void search(String key) {
		suggestionSearcher.searchSuggestions(key);
		suggestionList.setAdapter(suggestionAdapter);
	}

	static void showToast(SearchPoiActivity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// The result panel's visibility decides whether Back steps back a panel or closes
				// the screen.
				if (poiResultLayout.getVisibility() == View.VISIBLE) {
					backToSearch();
				} else {
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				return true;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_poi);

		app = (EKDApp) getApplication();
		screen = app.getScreenInfo();
		urlBuilder = EKDApp.getSession();
		handler = new SearchResultHandler(this);
		title = (RelativeLayout) findViewById(R.id.title);
		title.getLayoutParams().height = screen.gapUnit;
		body = (RelativeLayout) findViewById(R.id.body);
		progress = (ImageView) findViewById(R.id.img_progress);
		resultImgProgress = (ImageView) findViewById(R.id.img_result_progress);

		// The linear interpolator keeps the spinner rotating at a constant speed.
		rotateProgressAnim = AnimationUtils.loadAnimation(this,
				R.anim.rotate_progress);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateProgressAnim.setInterpolator(interpolator);

		searchPoiLayout = (RelativeLayout) findViewById(R.id.rl_search);
		poiResultLayout = (RelativeLayout) findViewById(R.id.rl_result);
		poiResultTitle = (TextView) findViewById(R.id.tv_result_title);

		backSearch = (ImageView) findViewById(R.id.img_return_search);
		backSearch.getLayoutParams().height = screen.gapUnitSmall;
		backSearch.getLayoutParams().width = screen.gapUnitLarge;
		// The byte 0 only selects the package-visible constructor.
		backSearch.setOnClickListener(new ReturnToSearchClickListener(this, (byte) 0));
		clear = (ImageView) findViewById(R.id.img_clear);
		clear.setOnClickListener(new ClearClickListener(this));
		leftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		leftButton.setOnClickListener(new FinishClickListener(this, (byte) 0));

		search = (TextView) findViewById(R.id.title_search);
		search.setOnClickListener(new SearchClickListener(this));
		edtSearch = (EditText) findViewById(R.id.edt_search);
		edtSearch.addTextChangedListener(new SearchTextWatcher(this));
		nullResult = (RelativeLayout) findViewById(R.id.rl_tips);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		suggestionList = (ListView) findViewById(R.id.listview);
		resultList = (ListView) findViewById(R.id.search_result_listview);
		// The searcher and all four adapters share one handler, so every result and row action is
		// dispatched in one place.
		suggestionSearcher = new LocationSearcher(this, handler);

		resultAdapter = new PoiListAdapter(this, poiList, handler);
		resultList.setAdapter(resultAdapter);

		historyAdapter = new SuggestionAdapter2(this, historyList, handler);
		suggestionAdapter = new SuggestionAdapter(this, suggestions, handler);
		cityAdapter = new CityListAdapter(this, cities, handler);

		// Saved history is a JSON array of objects with key and city. A parse error stops reading,
		// keeps the entries already added to historyList, and skips setSuggestions.
		String searchRecord = app.getSearchPoiHistory();
		if (searchRecord != null && !"".equals(searchRecord)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(searchRecord);
				for (int i = 0; i < jsonArray.length(); i++) {
					MKSuggestionInfo info = new MKSuggestionInfo();
					info.key = jsonArray.getJSONObject(i).optString("key");
					info.city = jsonArray.getJSONObject(i).optString("city");
					historyList.add(info);
				}

				historyAdapter.setSuggestions(historyList);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// History is shown until the user types.
		suggestionList.setAdapter(historyAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
