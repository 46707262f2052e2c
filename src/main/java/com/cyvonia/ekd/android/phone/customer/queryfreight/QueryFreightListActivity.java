/*
 * Shows freight quotes for a route and weight passed in the starting intent. onCreate sends the
 * first query with sort value 1 and shows the loading state; setFreightList fills the list view
 * when results arrive, and SortToggleListener reissues the query with the other sort. onResume
 * picks up a pending dialing record from the app, schedules a delayed message to CallOutHandler2,
 * clears the record and, depending on whether a user id is set, shows a bind prompt or a pickup
 * confirmation.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryFreightListActivity extends BaseActivity {
	private LinearLayout rootLayout = null;
	private RelativeLayout titleBar, bodyLayout;
	EKDApp app;
	private ImageView backButton = null, progressView = null;
	TextView sortButton = null;
	private ListView resultListView = null;
	FreightQueryRequester queryRequester;
	Handler queryHandler;
	private ScreenMetrics screenInfo = null;
	ServerConfig urlProvider = null;
	private String deviceId;
	private PreferenceStore dataStore = new PreferenceStore();
	private FreightListAdapter listAdapter = null;
	private List freightList = new ArrayList();
	private BadgeTextView badgeView = null;
	private ImageLoader imageLoader;
	/**
	 * True until the first setFreightList, which creates and attaches the adapter.
	 */
	private boolean firstLoad = true;
	String goodsWeight = "";
	/**
	 * -1 marks a division number missing from the intent.
	 */
	long startDivisionNum = -1, stopDivisionNum = -1;
	/**
	 * Current sort mode, read and flipped by SortToggleListener.
	 */
	boolean sortByDistance = false;
	GreenTitleDialog confirmDialog;
	private double lastLatitude = 0, lastLongitude = 0;

	private Handler messageHandler = new CallOutHandler2(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();
		// Only the first down event of the back key is handled here; repeats and the up event
		// still reach super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_freightlist);

		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null when the extra is absent, so the empty default can be
			// replaced by null here.
			goodsWeight = intent.getStringExtra("goods_weight");
			startDivisionNum = intent.getLongExtra("start_division_num", -1L);
			stopDivisionNum = intent.getLongExtra("stop_division_num", -1L);
		}

		this.app = (EKDApp) getApplication();
		this.screenInfo = this.app.getScreenInfo();
		this.urlProvider = this.app.getSession();
		this.imageLoader = this.app.getImageLoader();
		this.imageLoader.attach(this);
		this.deviceId = this.app.getBindDeviceId();

		this.queryRequester = new FreightQueryRequester(this);

		this.titleBar = ((RelativeLayout) findViewById(R.id.title));
		this.bodyLayout = ((RelativeLayout) findViewById(R.id.query_result_body));
		this.titleBar.getLayoutParams().height = this.screenInfo.gapUnit;

		this.resultListView = (ListView) findViewById(R.id.query_result_listview);

		this.backButton = ((ImageView) findViewById(R.id.title_back));
		this.sortButton = ((TextView) findViewById(R.id.title_sort));
		this.backButton.setOnClickListener(new BackButtonListener(this));
		this.backButton.getLayoutParams().height = this.screenInfo.gapUnitSmall;
		this.backButton.getLayoutParams().width = this.screenInfo.gapUnitLarge;
		this.sortButton.setOnClickListener(new SortToggleListener(this));

		this.progressView = ((ImageView) findViewById(R.id.progress));
		// The handler is created before the first sendRequest because the request takes it.
		this.queryHandler = new FreightQueryHandler(this);
		this.sortByDistance = false;
		this.queryRequester.sendRequest(app.getDataSource().getLatitude(), app
				.getDataSource().getLongitude(), startDivisionNum, stopDivisionNum,
				goodsWeight, 1, queryHandler);
		// showLoading hides the sort button until FreightQueryHandler receives what 1 and calls
		// hideLoading.
		showLoading();
		this.sortButton.setText("按距离");
	}

	public final void showLoading() {
		this.sortButton.setVisibility(View.GONE);
		CommonUtils.showProgress(this, this.progressView);
	}

	@Override
	protected void onResume() {

		DialingExpressInfo dialingInfo = app.getDialingExpress();
		// The message is only sent for dialing types 1 and 2, each after 20000 ms, that is 20
		// seconds; its data carries the type, company id, phone number and either the branch id or
		// the courier id.
		Message msg = new Message();
		if (dialingInfo != null){
			switch (dialingInfo.getType()) {
			case 1:
				msg.getData().putInt("type", dialingInfo.getType());
				msg.getData().putString("company_id", dialingInfo.getCompanyId());
				msg.getData().putString("phoneno", dialingInfo.getPhoneNo());
				msg.getData().putString("branch_id", dialingInfo.getBranchId());
				messageHandler.sendMessageDelayed(msg, 20000);
				break;
			case 2:
				msg.getData().putInt("type", dialingInfo.getType());
				msg.getData().putString("company_id", dialingInfo.getCompanyId());
				msg.getData().putString("phoneno", dialingInfo.getPhoneNo());
				msg.getData().putString("courier_id", dialingInfo.getCourierId());
				messageHandler.sendMessageDelayed(msg, 20000);
				break;
			default:
				break;
			}
			// Clearing the record makes later resumes skip all of this until the app stores a new
			// one.
			app.setDialingExpress(null);
		}
		
		// A null or empty user id counts as not bound: type 2 shows the courier bind prompt and
		// also creates an order through OrderCreator, while type 1 shows the company bind prompt
		// only.
		if (app.getUserId() == null || "".equals(app.getUserId())) {
			if (dialingInfo != null) {
				if (dialingInfo.getType() == 2) {
					confirmDialog = new GreenTitleDialog(this);
					confirmDialog.setTitleText("提示信息");
					confirmDialog
							.setMessage("为了方便快递员和您联系以及跟踪您的快递,请填写您的手机号。");
					confirmDialog.setMessagePadding(0);
					confirmDialog
							.setConfirmListener(new BindPromptForCourierListener(
									this));
					confirmDialog.display();
					OrderCreator orderCreator = new OrderCreator(this);
					orderCreator.createOrder(dialingInfo.getCompanyId(), dialingInfo.getCourierId());
				} else if (dialingInfo.getType() == 1) {
					confirmDialog = new GreenTitleDialog(this);
					confirmDialog.setTitleText("提示信息");
					confirmDialog
							.setMessage("为了方便快递员和您联系以及跟踪您的快递,请填写您的手机号。");
					confirmDialog.setMessagePadding(0);
					confirmDialog
							.setConfirmListener(new BindPromptForCompanyListener(
									this));
					confirmDialog.display();
				}
			}
		}else{	
			// With a user id set, only a courier call (type 2) asks whether the courier agreed to
			// pick up; a type 1 call shows nothing.
			if (dialingInfo != null
					&& dialingInfo.getType() == 2) {
				confirmDialog = new GreenTitleDialog(this);
				confirmDialog.setTitleText("提示信息");
				confirmDialog.setMessage("快递员是否同意来取件？");
				confirmDialog.setConfirmText("是");
				confirmDialog.setCancelText("否");
				confirmDialog
						.setConfirmListener(new ExpressSendClickListener2(this,
								dialingInfo));
				confirmDialog.display();
			}
		}
		super.onResume();
	}

	/**
	 * Later calls keep the existing adapter and only hand it the new list.
	 */
	public final void setFreightList(List fList) {
		if (this.firstLoad) {
			this.freightList = fList;
			this.listAdapter = new FreightListAdapter(this, this.freightList,
					this.imageLoader, queryHandler);
			this.resultListView.setAdapter(this.listAdapter);
			this.firstLoad = false;
		} else {
			this.freightList = fList;
			this.listAdapter.setFreightList(this.freightList);
		}
	}

	public final void hideLoading() {
		CommonUtils.hideView(this.progressView);
		this.sortButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks only the first row with this company id whose hasUpdated is still false, then
	 * refreshes the adapter and stops; with two rows of one company, two calls are needed to mark
	 * both.
	 */
	public final void markCompanyUpdated(String companyId) {
		// Before the first setFreightList the list is the field's empty ArrayList, so the loop
		// finds nothing and the still-null adapter is not used.
		if (this.freightList == null || companyId == null) {
			return;
		} else {
			for (int i = 0; i < freightList.size(); i++) {
				if (companyId.equals(((HashMap) this.freightList.get(i)).get(
						"company_id").toString())
						&& !Boolean.parseBoolean(((HashMap) this.freightList
								.get(i)).get("hasUpdated").toString())) {
					((HashMap) this.freightList.get(i)).put("hasUpdated", true);
					this.listAdapter.setFreightList(freightList);
					break;
				}
			}
		}
	}
}
