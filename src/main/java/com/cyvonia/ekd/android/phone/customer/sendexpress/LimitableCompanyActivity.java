/*
 * Lets the user pick which express companies to limit to and returns the choice to the caller. The
 * company list is cached in the static companyList. If the cache has entries, onCreate shows it
 * through CompanyListAdapter and marks the app's saved limit companies as selected. If it is
 * empty, onCreate posts the device id to the company-list endpoint through CompanyListTask, with
 * CompanyListHandler as the handler and parseCompanyList turning a reply into maps. Back, clear,
 * select-all and confirm buttons are wired to listeners, and finishForResult hands back the chosen
 * companies with the id of the view that opened the screen.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitableCompanyActivity extends BaseActivity {
	// 获取公司服务返回数据缓存
	public static List companyList = new ArrayList();

	private ImageView backButton = null;// 返回按钮
	private ScreenMetrics screenMetrics = null;// 屏幕大小数据对象
	private ServerConfig urlProvider = null;// URL连接configList对象
	Handler handler;

	// 列表滚动监听
	AbsListView.OnScrollListener scrollListener = new CompanyListScrollListener(this);

	/* ui控件 */
	private RelativeLayout titleLayout;
	private RelativeLayout contentLayout;
	private Button refreshButton;
	private Button clearButton;
	private Button selectAllButton;
	private Button confirmButton;

	public static String buildCompanyLabel(final List companyList) {
		String limitItemsText = null;
		// The label is chosen by count only. Null, empty, or the same size as the cached full list
		// gives the all-companies label; two or more gives the custom label; exactly one gives
		// that entry's companyname. With 10 cached companies, picking 10 or 0 shows all companies,
		// 3 shows custom, and 1 shows that company's name.
		if (companyList == null) {
			limitItemsText = "所有公司";
		} else if ((companyList.size() == 0)
				|| (companyList.size() == LimitableCompanyActivity.companyList
						.size())) {
			limitItemsText = "所有公司";
		} else if (companyList.size() > 1) {
			limitItemsText = "自定义";
		} else {
			limitItemsText = (String) ((HashMap) companyList.get(0)).get("companyname");
		}
		return limitItemsText;
	}

	/**
	 * 解析公司列表服务的返回数据，并保存列表版本号
	 */
	static List parseCompanyList(final LimitableCompanyActivity activity, final JSONObject result) {
		List list = new ArrayList();
		JSONArray companyArray = result.optJSONArray("companylist");
		// An absent or empty companylist array returns an empty list and leaves the stored version
		// unchanged; the version is saved only when at least one company was parsed.
		if (companyArray != null && companyArray.length() > 0) {
			for (int i = 0; i < companyArray.length(); i++) {
				HashMap companyMap = new HashMap();
				JSONObject companyJson = (JSONObject) companyArray.opt(i);
				String companyId = companyJson.optString("companyid");
				String companyName = companyJson.optString("companyname");
				companyMap.put("companyid", companyId);
				companyMap.put("companyname", companyName);
				// Every parsed company starts unselected, with hasImgUpdated false.
				companyMap.put("selected", false);
				companyMap.put("hasImgUpdated", false);
				list.add(companyMap);
			}
			activity.app.setCompanyListVersion(result.optLong("version"));
			return list;
		}
		return list;
	}

	/**
	 * 返回所选公司并关闭页面
	 */
	static void finishForResult(final LimitableCompanyActivity activity, final String companyStr) {
		Intent intent = new Intent();
		// Echoes the id read from the launching intent in onCreate, which defaults to 2.
		intent.putExtra("fromwhicview", activity.sourceViewId);
		intent.putExtra("company_str", companyStr);
		activity.setResult(RESULT_OK, intent);
		Logger.log("forsult",
				"finishForResult  --companyStr:" + companyStr + "   fromWhichView:" + activity.sourceViewId);
		activity.closeScreen();
	}

	static void showToast(final LimitableCompanyActivity activity, final String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	ImageView progressImage = null;
	RelativeLayout noDataLayout = null;

	ListView listView;
	/**
	 * Overwritten in onCreate from the fromwhicview extra; 2 is also the fallback when that extra
	 * is missing.
	 */
	int sourceViewId = 2;

	CompanyListAdapter adapter = null;

	EKDApp app;

	int selectedCount = 0;

	public final int getSelectedCount() {
		return selectedCount;
	}

	public final void setSelectedCount(final int selectedCount) {
		this.selectedCount = selectedCount;
	}

	/**
	 * Finishes with the push_right slide animation; dispatchKeyEvent and finishForResult both
	 * close through here.
	 */
	final void closeScreen() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Matches by companyid. A map from id to position in the cached list is built first, so each
	 * wanted id is found with one lookup, and matching cached entries then get selected set to
	 * true. Ids not in the cache are skipped. For null input nothing changes, not even
	 * selectedCount.
	 */
	final void markSelectedCompanies(final List companyList) {
		if (companyList == null) {
			return;
		}

		final HashMap companyPositionMap = new HashMap();

		for (int i = 0; i < LimitableCompanyActivity.companyList.size(); i++) {
			companyPositionMap.put((String) ((HashMap)(LimitableCompanyActivity.companyList.get(i))).get("companyid"), i);
		}

		final List selectedCompanyNames = new ArrayList();

		for (int i = 0; i < companyList.size(); i++) {
			if (companyPositionMap.containsKey(((HashMap)companyList.get(i)).get("companyid"))) {
				final int siteListPosition = (Integer) companyPositionMap.get(((HashMap)companyList.get(i)).get("companyid"));
				((HashMap)(LimitableCompanyActivity.companyList.get(siteListPosition))).put("selected",true);
				selectedCompanyNames.add((String) ((HashMap)LimitableCompanyActivity.companyList.get(siteListPosition)).get("companyname"));
			}
		}
		selectedCount = companyList.size();
	}

	ImageLoader imageLoader = null;

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Only the first down event of a Back press closes the screen and consumes the event; key
		// repeats and up events go to the default handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			closeScreen();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_limitcompany);

		/* 初始化全局变量 */
		app = (EKDApp) this.getApplication();
		screenMetrics = app.getScreenInfo();// 屏幕大小数据对象
		urlProvider = EKDApp.getSession();
		sourceViewId = this.getIntent().getIntExtra("fromwhicview", 2);
		/* 初始化同步管理器 */
		imageLoader = app.getImageLoader();
		imageLoader.reset();
		/* 初始化handler对象 */
		handler = new CompanyListHandler(this, (byte) 0);
		/* 查找无数据情况下的页面布局 */
		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);// 无数据情况下的页面布局

		/* 界面元素对象查找 */
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		refreshButton = (Button) findViewById(R.id.btn_nodatarefresh);
		clearButton = (Button) findViewById(R.id.btn_clean);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		confirmButton = (Button) findViewById(R.id.btn_titleComfirm);
		backButton = (ImageView) findViewById(R.id.title_left_imgbtn);

		listView = (ListView) findViewById(R.id.listview);
		/* 列表滚动事件监听器 */
		if (listView != null) {
			listView.setOnScrollListener(scrollListener);
		}
		progressImage = (ImageView) findViewById(R.id.progress);//显示数据加载动画对象
		contentLayout = (RelativeLayout) findViewById(R.id.body);

		listView.setDividerHeight(0);// 不呈现分割线

		// 按屏幕大小重设控件尺寸
		titleLayout.getLayoutParams().height = screenMetrics.gapUnit;
		refreshButton.getLayoutParams().height = screenMetrics.columnHeightSmall;
		refreshButton.getLayoutParams().width = screenMetrics.columnHeight;
		clearButton.getLayoutParams().height = screenMetrics.contentTextHeight;
		clearButton.getLayoutParams().width = screenMetrics.contentHeightSmall;
		selectAllButton.getLayoutParams().height = screenMetrics.contentTextHeight;
		selectAllButton.getLayoutParams().width = screenMetrics.contentHeightSmall;
		selectAllButton.setTextSize(DisplayUtil.pxToSp(this,
				(float) (screenMetrics.contentTextHeight * 0.45)));
		clearButton.setTextSize(DisplayUtil.pxToSp(this,
				(float) (screenMetrics.contentTextHeight * 0.45)));
		backButton.getLayoutParams().height = screenMetrics.gapUnitSmall;
		backButton.getLayoutParams().width = screenMetrics.gapUnitLarge;

		// 设置监听
		backButton.setOnClickListener(new LimitableCompanyClickListener(this));
		clearButton.setOnClickListener(new ClearSelectionListener(this, (byte) 0));
		selectAllButton.setOnClickListener(new SelectAllListener(this, (byte) 0));
		confirmButton.setOnClickListener(new ConfirmSelectionListener(this, (byte) 0));

		// A cached list is reused. All selected flags are cleared first, so selections from an
		// earlier visit do not remain, and then the app's saved limit companies are marked again.
		if (companyList.size() != 0) {
			for (int i = 0; i < companyList.size(); i++) {
				((HashMap) companyList.get(i)).put("selected", false);
			}

			adapter = new CompanyListAdapter(this, companyList, listView, handler, (byte) 0);
			listView.setAdapter(adapter);
			markSelectedCompanies(app.getLimitCompanies());
		} else {
			// Empty cache: show progress, hide the no-data layout, and fetch the list. The request
			// body holds only deviceid, and on a JSON or encoding error the entity stays null.
			CommonUtils.showProgress(this, progressImage);
			noDataLayout.setVisibility(View.GONE);

			JSONObject requestJson = new JSONObject();
			org.apache.http.entity.StringEntity stringEntity = null;
			try {
				requestJson.put("deviceid", app.getBindDeviceId());
				String result = requestJson.toString();
				stringEntity = new org.apache.http.entity.StringEntity(result,
						"utf-8");
			} catch (JSONException e) {
				e.printStackTrace();
				stringEntity = null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				stringEntity = null;
			}

			Logger.log("GetCompanyList", "JSONObject : " + requestJson.toString());
			// 设置URI
			String url = urlProvider.buildUrl(ApiEndpoint.GetCompanysList);
			// 设置参数
			org.apache.http.client.methods.HttpPost httpost = new org.apache.http.client.methods.HttpPost(
					url);
			Logger.log("GetCompanyList",
					"url : " + urlProvider.buildUrl(ApiEndpoint.GetCompanysList));
			httpost.setEntity(stringEntity);
			// 生成请求对象
			HttpRequest request = new HttpRequest(httpost);
			// 发送请求
			CompanyListTask task = new CompanyListTask(this, (byte) 0);
			task.execute(new HttpRequest[]{request});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Loading is paused while the screen is not in the foreground.
		if (imageLoader != null) {
			imageLoader.setPaused(true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (imageLoader != null) {
			// Resume reverses onPause and attaches the loader to this activity again.
			imageLoader.setPaused(false);
			imageLoader.attach(this);
		}
	}

}
