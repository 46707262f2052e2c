/*
 * Reacts to search-screen events keyed by msg.what. Codes 1, 4, 5, 6 and 13715 match what
 * SearchResultListener posts, 3 what LocationSearcher posts before a search, and 2 what
 * PoiItemClickListener posts; 7 to 10 handle selections and history clearing. Results are shown by
 * swapping adapters on resultList or suggestionList and by toggling poiResultLayout against
 * searchPoiLayout. Picking a POI hands the address on as code 101 and finishes the activity.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.search.MKCityListInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import java.util.ArrayList;

final class SearchResultHandler extends Handler {
	final SearchPoiActivity activity;

	SearchResultHandler(SearchPoiActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// POI results: the list is filtered, shared with resultAdapter through activity.poiList,
		// and the result layout replaces the search layout; a null result changes nothing.
		case 1:
			MKPoiResult poiResult = (MKPoiResult) msg.obj;
			if (poiResult == null) {
				break;
			} else {
				ArrayList poiInfoList;
				// 首先得得到结果集
				activity.nullResult.setVisibility(View.GONE);
				// The loop below walks from the end so each removal leaves unvisited indexes in
				// place; types 2 and 4 are dropped, e.g. types [0, 2, 4, 1] leave [0, 1].
				poiInfoList = poiResult.getAllPoi();
				// 遍历结果列表，过滤掉类型为2、4的poi
				for (int i = poiInfoList.size() - 1; i >= 0; i--) {
					if (((MKPoiInfo) poiInfoList.get(i)).ePoiType == 2
							|| ((MKPoiInfo) poiInfoList.get(i)).ePoiType == 4)
						poiInfoList.remove(i);
				}
				// 重新刷新结果适配器，即刷新结果列表
				activity.poiList = poiInfoList;
				activity.resultAdapter.setItems(activity.poiList);
				// If the city list is showing, the POI adapter takes its place; otherwise the
				// adapter already set is kept.
				if (activity.resultList.getAdapter() instanceof CityListAdapter) {
					// 如果结果列表的适配器是CityListAdapter，将其替换
					activity.resultList.setAdapter(activity.resultAdapter);
				}
				activity.poiResultLayout.setVisibility(View.VISIBLE);
				activity.searchPoiLayout.setVisibility(View.GONE);
				break;
			}
		case 2:
			// 选择poi结果列表中的某个列表项
			MKPoiInfo poiInfo = (MKPoiInfo) msg.obj;
			if (poiInfo == null) {
				SearchPoiActivity.showToast(activity,
						"该位置点的经纬度信息错误");
				break;
			} else {
				Handler handler = activity.app.getUiHandler();

				// The picked point becomes a new AddressInfo2, e.g. latitudeE6 30500000 gives
				// 30.5; it is stored as the backup data source, code 101 goes to the app's UI
				// handler, and the activity closes.
				AddressInfo2 dataSource = new AddressInfo2();
				dataSource.setLatitude(poiInfo.pt.getLatitudeE6() / 1E6);
				dataSource.setLongitude(poiInfo.pt.getLongitudeE6() / 1E6);
				dataSource.setCity(poiInfo.city);
				// City and address are joined with no separator, unlike the space used in the row
				// text.
				dataSource.setAddress(poiInfo.city + poiInfo.address);

				// 将该数据提交至主界面，并刷新主界面数据
				activity.app.setBackupDataSource(dataSource);
				handler.sendEmptyMessage(101);

				// 结束
				activity.finish();
				activity.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		// Codes 3 and 4 pair up: 3 shows both progress views and hides the clear button while a
		// search runs, and 4 reverses that when an answer arrives.
		case 4:
			CommonUtils.hideView(activity.progress);
			CommonUtils.hideView(activity.resultImgProgress);
			activity.clear.setVisibility(View.VISIBLE);
			break;
		case 3:
			activity.clear.setVisibility(View.INVISIBLE);
			CommonUtils.showProgress(activity,
					activity.progress);
			CommonUtils.showProgress(activity,
					activity.resultImgProgress);
			break;
		// No POIs in the current city: the title takes the typed text, the tip names lastKeyWord
		// or a generic phrase, and the city list is shown; a null list only updates the title.
		case 5:
			activity.poiResultTitle.setText(activity.edtSearch.getText()
					.toString().trim());
			final ArrayList cityInfoList = (ArrayList) msg.obj;
			if (cityInfoList != null) {
				activity.nullResult.setVisibility(View.VISIBLE);
				String city = activity.lastKeyWord != null ? activity.lastKeyWord
						: "您所在城市";
				activity.tipsText
						.setText("在XXX没有找到相关的地点。\n在以下城市找到结果，请选择城市："
										.replace("XXX", city));
				activity.cities = cityInfoList;
				// 刷新结果适配器，即刷新结果列表项
				activity.cityAdapter.setCities(activity.cities);
				if (activity.resultList.getAdapter() instanceof PoiListAdapter) {
					// 如果结果列表的适配器是PoiListAdapter，将其替换为城市列表适配器
					activity.resultList.setAdapter(activity.cityAdapter);
				}

				activity.poiResultLayout.setVisibility(View.VISIBLE);
				activity.searchPoiLayout.setVisibility(View.GONE);
			}
			break;
		case 6:
			ArrayList<MKSuggestionInfo> suggestionInfos = (ArrayList<MKSuggestionInfo>) msg.obj;
			if (suggestionInfos != null) {
				// Suggestions that arrive after the box was emptied are discarded: the list is
				// cleared and the history adapter is shown instead.
				if (activity.edtSearch.getText().toString().trim().length() == 0) {
					// 如果检索框处于空状态，设定历史记录列表
					suggestionInfos.clear();
					activity.suggestions = suggestionInfos;
					activity.suggestionAdapter
							.setSuggestions(activity.suggestions);
					activity.suggestionList
							.setAdapter(activity.historyAdapter);
				} else {
					activity.suggestions = suggestionInfos;
					activity.suggestionAdapter
							.setSuggestions(activity.suggestions);
					activity.suggestionList
							.setAdapter(activity.suggestionAdapter);
				}
			}
			break;
		// Codes 7 and 9 both search a chosen suggestion; when it has no city, 7 falls back to
		// lastKeyWord and then the current city, while 9 passes lastKeyWord as it stands.
		case 7:
			// 选择建议搜索列表中的某个列表项
			MKSuggestionInfo suggestionInfo = (MKSuggestionInfo) msg.obj;
			if (suggestionInfo != null) {

				activity.edtSearch.setText(suggestionInfo.key);
				activity.poiResultTitle.setText(suggestionInfo.key);
				// 选中suggestInfo对象：1、如果没有city，为当前所在城市 2、如果有city，为city
				if (suggestionInfo.city == null
						|| "".equals(suggestionInfo.city)) {
					if (activity.lastKeyWord == null
							|| "".equals(activity.lastKeyWord))
						// 默认使用当前位置的城市
						activity.lastKeyWord = activity.app.getDataSource()
								.getCity();
					SearchPoiActivity.addSearchRecord(activity, suggestionInfo.key, activity.lastKeyWord);
				} else {
					SearchPoiActivity.addSearchRecord(activity, suggestionInfo.key, suggestionInfo.city);
				}
				CommonUtils.hideKeyboard(activity,
						activity.edtSearch);
			}
			break;
		// A city picked from the city list becomes lastKeyWord and the typed key is searched
		// there; a blank key shows a toast and returns from handleMessage at once.
		case 8:
			final MKCityListInfo cityListInfo = (MKCityListInfo) msg.obj;
			if (cityListInfo != null) {
				activity.lastKeyWord = cityListInfo.city;
				final String key = activity.edtSearch.getText().toString()
						.trim();
				if (key == null || "".equals(key)) {
					SearchPoiActivity.showToast(activity, "搜索关键词不能空着哦");
					return;
				}
				if (activity.lastKeyWord == null
						|| "".equals(activity.lastKeyWord))
					// 默认使用当前位置的城市
					activity.lastKeyWord = activity.app.getDataSource()
							.getCity();

				SearchPoiActivity.addSearchRecord(activity, key, activity.lastKeyWord);
			}
			break;
		case 9:
			// 选择某个关键字建议项进行搜索
			MKSuggestionInfo suggestionInfo1 = (MKSuggestionInfo) msg.obj;
			if (suggestionInfo1 != null) {
				activity.edtSearch.setText(suggestionInfo1.key);
				activity.poiResultTitle.setText(suggestionInfo1.key);
				// 选中suggestInfo对象：1、如果没有city，为当前所在城市 2、如果有city，为city
				if (suggestionInfo1.city == null
						|| "".equals(suggestionInfo1.city)) {
					SearchPoiActivity.addSearchRecord(activity, suggestionInfo1.key,
							activity.lastKeyWord);
				} else {
					SearchPoiActivity.addSearchRecord(activity, suggestionInfo1.key,
							suggestionInfo1.city);
				}
				CommonUtils.hideKeyboard(activity,
						activity.edtSearch);
			}
			break;
		// Clearing history empties the shared list in place, refreshes the history adapter with it
		// and saves the empty list.
		case 10:
			activity.historyList.clear();
			activity.historyAdapter.setSuggestions(activity.historyList);
			CommonUtils.hideKeyboard(activity,
					activity.edtSearch);
			// 清空历史记录信息
			activity.app.saveSearchPoiHistory(activity.historyList);
			break;
		// Generic toast; msg.obj must be non-null since toString is called on it.
		case 13715:
			SearchPoiActivity.showToast(activity, msg.obj.toString());
			break;
		}
	}

}
