/*
 * Shows the tracking records of one waybill and lets the user follow or unfollow it. onCreate
 * reads company code, name, waybill number and follow state from the intent and calls queryExpress
 * at once. queryExpress posts through ExpressTrackingTask with ResultHandler, and showTracking
 * fills the list and updates the button. toggleAttention posts an add or delete request chosen by
 * attentionState. Back key or handleActionClick closes the screen and returns waybill data only
 * when attentionResult is nonzero.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.TrackingItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单查询结果：物流跟踪记录与关注
 */
public class QueryExpressResultActivity extends BaseActivity {
	EKDApp app;
	private ServerConfig serverConfig;
	String companyCode;
	String companyName;
	String expressNo;
	int attentionState = 0;// 0 未关注，1 已关注
	/**
	 * Any nonzero value makes handleActionClick return the waybill to the caller.
	 */
	int attentionResult = 0;// 0 未变，1 已关注，2 已取消关注
	ImageView progressView;
	Button attentionButton;
	View failedLayout;
	View resultLayout;
	private ListView trackingListView;
	GreenTitleDialog bindDialog;
	/**
	 * Created at field initialisation, before onCreate runs.
	 */
	private Handler resultHandler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_express_result);
		app = (EKDApp) getApplication();
		serverConfig = EKDApp.getSession();
		Intent intent = getIntent();
		companyCode = intent.getStringExtra("company_code");
		expressNo = intent.getStringExtra("express_num");
		companyName = intent.getStringExtra("company_name");
		attentionState = intent.getIntExtra("attented_type", 0);

		progressView = (ImageView) findViewById(R.id.progress);
		attentionButton = (Button) findViewById(R.id.btn_attention);
		failedLayout = findViewById(R.id.failed_layout);
		resultLayout = findViewById(R.id.result_layout);
		trackingListView = (ListView) findViewById(R.id.tracking_listview);
		((TextView) findViewById(R.id.title_center)).setText(companyName);
		((TextView) findViewById(R.id.tv_company_name)).setText(companyName);
		((TextView) findViewById(R.id.tv_express_num)).setText(expressNo);
		((ImageView) findViewById(R.id.img_company_logo)).setImageResource(
				ExpressCompanyHelper.getCompanyLogoId(companyCode, this));
		// 1 shows the unfollow text; any other value shows follow.
		attentionButton.setText(attentionState == 1 ? "取消关注" : "关注");

		findViewById(R.id.title_left_imgbtn).setOnClickListener(new ResultPageClickListener(this));
		attentionButton.setOnClickListener(new RetryClickListener(this));
		findViewById(R.id.btn_retry).setOnClickListener(new RetryClickListener2(this));
		queryExpress(companyCode, expressNo);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			handleActionClick();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Request body fields: device id, user id, brand code, waybill number and the companyName
	 * field. On a JSON or encoding failure, entity stays null and the post is built with it.
	 */
	private HttpRequest buildRequest(ApiEndpoint endpoint, String code, String no) {
		JSONObject json = new JSONObject();
		StringEntity entity = null;
		try {
			json.put("deviceid", app.getBindDeviceId());
			json.put("userid", app.getUserId());
			json.put("brandcode", code);
			json.put("waybillno", no);
			json.put("companyname", companyName);
			entity = new StringEntity(json.toString(), "utf-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpPost post = new HttpPost(serverConfig.buildUrl(endpoint));
		post.setEntity(entity);
		return new HttpRequest(post);
	}

	final void queryExpress(String code, String no) {
		// Each query hides the failure layout and shows the result layout first, so a retry starts
		// from the normal view.
		failedLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		CommonUtils.showProgress(this, progressView);
		new ExpressTrackingTask(this, resultHandler).execute(
				new HttpRequest[] { buildRequest(ApiEndpoint.QueryTracking, code, no) });
	}

	final void showTracking(List trackingItems, boolean hasAttention) {
		// The follow state from the server replaces the one read from the intent.
		attentionState = hasAttention ? 1 : 0;
		attentionButton.setText(hasAttention ? "取消关注" : "关注");
		List rows = new ArrayList();
		// Rows are added in reverse of the received order, e.g. items [a, b, c] become rows c, b,
		// a.
		for (int i = trackingItems.size() - 1; i >= 0; i--) {
			TrackingItem item = (TrackingItem) trackingItems.get(i);
			HashMap row = new HashMap();
			// Each row's time comes from formatting item.getTime() with DateFormats.dateTime.
			row.put("time", DateFormats.dateTime.format(item.getTime()));
			row.put("record", item.getContent());
			rows.add(row);
		}
		trackingListView.setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.simple_list_item_2, new String[] { "time", "record" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	final void showBindDialog() {
		bindDialog = new GreenTitleDialog(this);
		bindDialog.setTitleText("提示信息");
		bindDialog.setMessage("关注运单需要先验证您的手机号，是否现在验证？");
		bindDialog.setConfirmListener(new BindClickListener(this));
		bindDialog.display();
	}

	final void toggleAttention(String code, String no, String name) {
		CommonUtils.showProgress(this, progressView);
		AttendResultTask task = new AttendResultTask(this, new AttentionHandler(this));
		// The task is stored in the app cache under the QueryAttentAdd name plus waybill number
		// for both add and delete, e.g. waybill 123 gives "QueryAttentAdd_123".
		app.getCache().put(ApiEndpoint.QueryAttentAdd.name() + "_" + no, task);
		// State 0 sends the add request; any other value sends the delete request.
		task.execute(new HttpRequest[] { buildRequest(attentionState == 0
				? ApiEndpoint.QueryAttentAdd : ApiEndpoint.QueryAttentDelete, code, no) });
	}

	final void handleActionClick() {
		// With no change, no result is set and the caller gets the default RESULT_CANCELED.
		if (attentionResult != 0) {
			Intent intent = new Intent();
			intent.putExtra("brandcode", companyCode);
			intent.putExtra("companyname", companyName);
			intent.putExtra("waybillno", expressNo);
			intent.putExtra("forResultType", attentionResult);
			setResult(RESULT_OK, intent);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
