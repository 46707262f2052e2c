/*
 * Shows the couriers the user follows. The list is loaded on each creation by posting the user and
 * device ids to the GetRegardCourierList endpoint in a background task, and the results reach the
 * list through a handler. Removals reported back from a courier screen drop that courier locally.
 * back() hands the removed ids to the caller only if something changed. On resume, a pending dial
 * stored on the app schedules a delayed call-out message, and for type 2 entries a dialog asks
 * whether the courier agreed to come for pickup.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegardCourierActivity extends Activity {

	EKDApp app;
	private RelativeLayout title;
	private ImageView ivLeftButton;
	ServerConfig urlBuilder;
	ImageView progressImage;
	CourierAdapter adapter;
	RelativeLayout nodatabody;
	ListView listview;
	/**
	 * Holds DialingExpressInfo entries. The same list object is sent to the list handler as the
	 * message payload.
	 */
	List courierList = new ArrayList();
	private ScreenMetrics screen;
	private ImageLoader imgLoader;

	/**
	 * Ids removed during this visit, returned by back() under the "list" extra.
	 */
	private ArrayList removedCourierIds = new ArrayList();
	/**
	 * Set on the first removal. It decides whether back() sets a result at all.
	 */
	private boolean modify = false;

	GreenTitleDialog deleteNotifyDialog;

	private Handler listHandler = new CourierListHandler(this);
	Handler toastHandle = new CourierMessageHandler(this);

	// Builds the courier entries from the "list" array of a server response.
	static List parseCourierList(JSONObject response) {
		List result = new ArrayList();
		JSONArray array = response.optJSONArray("list");
		// An absent or empty "list" array gives an empty list. Every parsed entry is marked as
		// type 2 and as followed.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				DialingExpressInfo info = new DialingExpressInfo();
				JSONObject item = (JSONObject) array.opt(i);
				info.setCourierId(item.optString("courierid"));
				info.setCourierName(item.optString("couriername"));
				info.setCompanyName(item.optString("companyname"));
				info.setType(2);
				// A missing rating becomes 0.
				info.setRating((float) item.optDouble("rating", 0.0));
				info.setPhoneNo(item.optString("cellphone"));
				info.setCompanyId(item.optString("companyid"));
				info.setCompanyName(item.optString("companyname"));
				info.setVerified(item.optBoolean("verified"));
				info.setRegarded(true);
				result.add(info);
			}
			return result;
		}
		return result;
	}

	/**
	 * With no removals no result is set, so the caller receives RESULT_CANCELED.
	 */
	final void back() {
		if (modify) {
			Intent intent = new Intent();
			intent.putExtra("intent_regard_type", 2);
			intent.putExtra("list", removedCourierIds);
			setResult(RESULT_OK, intent);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	static void showToast(RegardCourierActivity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first down event of Back is consumed. Repeats and the up event fall through
			// to the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				back();
				return true;
			}
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns null if building the JSON or encoding it fails. onCreate then sets that null entity
	 * on the request.
	 */
	private StringEntity getEntity() {
		StringEntity entity = null;
		JSONObject json = new JSONObject();
		try {
			json.put("userid", app.getUserId());
			json.put("deviceid", app.getBindDeviceId());
			entity = new StringEntity(json.toString(), "utf-8");
			Logger.log("GetRegardCourierList", "JSONObject : " + json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 10 with intent_regard_type 2 and a courier id removes the first courier
		// with that id. The list is re-sent to the handler even when no courier matches.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:// 取消关注返回
				int updatetype = intent.getIntExtra(
						"intent_regard_type", 0);
				if (updatetype == 2) {
					String courierid = intent.getStringExtra("courierid");
					if (!TextUtils.isEmpty(courierid)) {
						for (int i = 0; i < courierList.size(); i++) {
							if (courierid
									.equals(((DialingExpressInfo) courierList
											.get(i)).getCourierId())) {
								courierList.remove(i);
								modify = true;
								removedCourierIds.add(courierid);
								break;
							}
						}
						Message msg = new Message();
						// What code 0 hands the handler the current list to display.
						msg.what = 0;
						msg.obj = courierList;
						listHandler.sendMessage(msg);
					}

				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regardcoureier_list);
		app = (EKDApp) getApplication();
		screen = app.getScreenInfo();
		urlBuilder = EKDApp.getSession();
		imgLoader = app.getImageLoader();
		imgLoader.attach(this);
		title =(RelativeLayout)  findViewById(R.id.title);
		listview = (ListView) findViewById(R.id.listview);
		ivLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		progressImage = (ImageView) findViewById(R.id.progress);
		nodatabody=(RelativeLayout) findViewById(R.id.nodatabody);
		
		// The title bar and back button are sized from screen metrics rather than from the layout.
		title.getLayoutParams().height=screen.gapUnit;
		
		ivLeftButton.getLayoutParams().height=screen.gapUnitSmall;
		ivLeftButton.getLayoutParams().width=screen.gapUnitLarge;
		
		ivLeftButton.setOnClickListener(new CloseClickListener(this));
		CommonUtils.showProgress(this, progressImage);
		StringEntity entity = getEntity();
		// The request body is built before the task starts. Loading runs each time the activity is
		// created, including after recreation.
		HttpPost request = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.GetRegardCourierList));
		request.setEntity(entity);
		HttpRequest httpRequest = new HttpRequest(request);
		CourierListTask task = new CourierListTask(this, this, listHandler);
		task.execute(new HttpRequest[] { httpRequest });

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Image loading pauses while the screen is in the background. onResume unpauses it and
		// attaches the loader again.
		if (imgLoader != null)
			imgLoader.setPaused(true);
	}

	private Handler callHandler = new CallOutHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		if (imgLoader != null) {
			imgLoader.setPaused(false);
			imgLoader.attach(this);

		}
		// The pending dial is cleared from the app once read, so the prompt and the call-out
		// message happen once per dial.
		DialingExpressInfo info = app.getDialingExpress();
		Message msg = new Message();
		if (info != null) {
			msg.getData().putInt("type", 2);
			msg.getData().putString("companyid", info.getCompanyId());
			msg.getData().putString("phoneno", info.getPhoneNo());
			msg.getData().putString("courierid", info.getCourierId());
			// The call-out message is delivered after 10000 ms, that is, 10 seconds.
			callHandler.sendMessageDelayed(msg, 10000);
			app.setDialingExpress(null);
		}
		// The pickup question is shown only for type 2 entries.
		if (info != null && info.getType() == 2) {
			deleteNotifyDialog = new GreenTitleDialog(this);
			deleteNotifyDialog.setTitleText("提示信息");
			deleteNotifyDialog.setMessage("快递员是否同意来取件？");
			deleteNotifyDialog.setConfirmText("是");
			deleteNotifyDialog.setCancelText("否");
			deleteNotifyDialog.setConfirmListener(new CallOutClickListener(
					this, info));
			deleteNotifyDialog.display();
		}

	}

}
