/*
 * Shows detail for one courier or one branch, passed in as a serialized DialingExpressInfo. The
 * intent action picks the courier or branch layout, which is filled from the passed record and
 * cached images; a background DetailInfoLoadTask then fetches full details and hands them to
 * detailsHandler. On resume, the app's stored dialing record becomes a message posted to
 * timerHandler ten seconds later. For a courier reached from the send-express flow, it also asks
 * whether the courier agreed to pick up. The follow button leads to toggleRegard, whose reply
 * reaches regardHandler, and regardChanged decides whether finishWithResult hands a result back to
 * the caller.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailInfoActivity extends BaseActivity {

	Button regardButton = null;
	private Button callButton = null;
	private TextView nameView = null;
	private TextView phoneView = null;
	TextView branchNameView = null;
	private TextView companyView = null;
	TextView workYearsView = null;
	TextView serviceRangeView = null;
	TextView qualificationsView = null;
	TextView collectedView = null;
	TextView addressView = null;
	private ImageView logoView = null;
	private ImageView titleLeftButton = null;
	private ImageView ratingView = null;
	ImageView regardRatingView = null;
	ImageView sexPhotoView = null;
	ImageView verifyPhotoView = null;
	private TextView distanceView = null;
	ImageView progressView = null;
	RelativeLayout firstLayout = null;
	RelativeLayout secondLayout = null;
	RelativeLayout thirdLayout = null;
	/**
	 * Record passed in under the "DialingExpress" extra; both layouts and every request read from
	 * it, so onCreate needs it to be present.
	 */
	DialingExpressInfo express = null;
	ServerConfig urlManager;
	private Handler imageHandler;
	/**
	 * Receives the reply of the details DetailInfoLoadTask started in onCreate.
	 */
	private Handler detailsHandler = new DetailInfoHandler2(this);
	/**
	 * Receives the message onResume posts ten seconds after resuming with a stored dialing record.
	 */
	private Handler timerHandler = new CallOutHandler2(this);
	private ScreenMetrics screenConfig;
	EKDApp app = null;
	GreenTitleDialog dialog;
	/**
	 * Set from the "intent_from_send_express" extra; the pick-up confirmation dialog in onResume
	 * is shown only when this is true.
	 */
	private boolean fromSendExpress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		express = (DialingExpressInfo) intent.getExtras()
				.getSerializable("DialingExpress");
		app = (EKDApp) getApplication();
		urlManager = app.getSession();
		screenConfig = app.getScreenInfo();
		// Created before either layout is bound because both pass it to CommonUtils.getCachePath.
		imageHandler = new DetailInfoHandler(this, (byte) 0);
		fromSendExpress = intent.getBooleanExtra("intent_from_send_express", false);
		// The intent action picks the layout, courier here and branch below; any other action sets
		// no content view, so the title lookups after this branch expect one of these two actions.
		if ("intent_action_courier".equals(intent.getAction())) {
			setContentView(R.layout.activity_courierinfo);
			regardButton = (Button) findViewById(R.id.btn_regard);
			callButton = (Button) findViewById(R.id.btn_call);
			nameView = (TextView) findViewById(R.id.tv_name);
			phoneView = (TextView) findViewById(R.id.tv_phoneNum);
			companyView = (TextView) findViewById(R.id.tv_company);
			workYearsView = (TextView) findViewById(R.id.tv_yearofwork);
			qualificationsView = (TextView) findViewById(R.id.tv_qualifications);
			logoView = (ImageView) findViewById(R.id.img_courier_photo);
			ratingView = (ImageView) findViewById(R.id.rating_bar_total);
			branchNameView = (TextView) findViewById(R.id.tv_subordinateBranchName);
			regardRatingView = (ImageView) findViewById(R.id.img_rating_regard);
			sexPhotoView = (ImageView) findViewById(R.id.sexPhoto);
			verifyPhotoView = (ImageView) findViewById(R.id.verifyPhoto);
			distanceView = (TextView) findViewById(R.id.tv_distance);
			progressView = (ImageView) findViewById(R.id.sendexpress_progress);
			serviceRangeView = (TextView) findViewById(R.id.tv_servicerange);
			firstLayout = (RelativeLayout) findViewById(R.id.linear01);
			secondLayout = (RelativeLayout) findViewById(R.id.linear05);
			collectedView = (TextView) findViewById(R.id.tv_collected);
			regardButton.setOnClickListener(new ConcernClickListener(this, (byte) 0));
			// A distance of zero or less hides the label; its text is still set further down.
			if (express.getDistance() <= 0) {
				distanceView.setVisibility(View.GONE);
			}
			if (express.isRegarded()) {
				regardButton.setText("取消关注");
				regardButton.setBackgroundResource(R.drawable.btn_orange_x);
				regardRatingView.setVisibility(View.VISIBLE);
			}
			// The cached avatar name is the cache path plus "2_", the courier id and ".ekd";
			// branch logos use "1_" with the company id, so the two kinds get different names.
			// When nothing loads, the default photo is shown.
			String avatarFilePath = CommonUtils
					.getCachePath(this, 0, imageHandler)
					+ 2
					+ "_"
					+ express.getCourierId() + ".ekd";
			Bitmap avatar = ImageCache.AvatarUrlBuilder.loadBitmap(avatarFilePath,
					1000000);
			if (avatar == null) {
				logoView.setImageResource(R.drawable.courier_photo_default);
			} else {
				logoView.setImageBitmap(avatar);
			}
			// 按评分比例裁剪星级图片
			float ratio = express.getRating() / 5.0F;
			Bitmap fullStars = BitmapFactory.decodeResource(
					getResources(), R.drawable.ratingbar_star_fill5);
			int clipWidth = (int) (ratio * fullStars.getWidth());
			// Bitmap.createBitmap rejects a width of zero or less, so a zero rating still keeps
			// one pixel; ratings above 5 are capped at the full width so the crop stays inside the
			// source.
			if (clipWidth <= 0) {
				clipWidth = 1;
			} else if (clipWidth > fullStars.getWidth()) {
				clipWidth = fullStars.getWidth();
			}
			Bitmap clipBitmap = Bitmap.createBitmap(fullStars, 0, 0,
					clipWidth, fullStars.getHeight());
			BitmapDrawable starsDrawable = new BitmapDrawable(getResources(),
					clipBitmap);
			ratingView.setBackgroundDrawable(starsDrawable);
			nameView.setText(express.getCourierName());
			phoneView.setText(express.getPhoneNo());
			companyView.setText(express.getCompanyName());
			// 距离
			distanceView.setText("距离 " + express.getDistance() + " 米");

			// 拨打快递员电话
			callButton.setOnClickListener(new CallButtonClickListener(this));

		} else if ("intent_action_branch".equals(intent.getAction())) {
			setContentView(R.layout.activity_branchinfo);
			bindBranchInfo();
		}
		titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		((RelativeLayout) findViewById(R.id.titleLayout)).getLayoutParams().height = screenConfig.gapUnit;
		titleLeftButton.getLayoutParams().height = screenConfig.gapUnitSmall;
		titleLeftButton.getLayoutParams().width = screenConfig.gapUnitLarge;
		titleLeftButton.setOnClickListener(new DetailClickListener(this));

		CommonUtils.showProgress(this, progressView);

		JSONObject jObj = new JSONObject();
		StringEntity entity = null;

		// The endpoint follows the record's type, not the intent action that chose the layout:
		// type 2 asks for courier details by courier id, and any other type asks for branch
		// details by branch id.
		if (express.getType() == 2) {// 网点电话和快递员详情用不同接口
			try {
				jObj.put("deviceid", app.getBindDeviceId());
				jObj.put("courierid", express.getCourierId());
				jObj.put("companyid", express.getCompanyId());
				entity = new StringEntity(jObj.toString(), "utf-8");
			} catch (JSONException e1) {
				e1.printStackTrace();
				entity = null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				entity = null;
			}
			HttpPost request = new HttpPost(
					urlManager.buildUrl(ApiEndpoint.GetCourierDetails));
			Logger.log("GetCourierDetails",
					"url : "
							+ urlManager
									.buildUrl(ApiEndpoint.GetCourierDetails));
			request.setEntity(entity);
			HttpRequest httpRequest = new HttpRequest(request);
			DetailInfoLoadTask detailInfoLoadTask = new DetailInfoLoadTask(this,
					this, detailsHandler);
			// Runs asynchronously and delivers its reply to detailsHandler.
			detailInfoLoadTask.execute(httpRequest);
		} else {
			try {
				jObj.put("deviceid", app.getBindDeviceId());
				jObj.put("branchid", express.getBranchId());
				jObj.put("companyid", express.getCompanyId());
				entity = new StringEntity(jObj.toString(), "utf-8");
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			HttpPost request = new HttpPost(
					urlManager.buildUrl(ApiEndpoint.GetBranchDetails));
			Logger.log("GetDetails",
					"url : "
							+ urlManager.buildUrl(ApiEndpoint.GetBranchDetails));

			request.setEntity(entity);
			HttpRequest httpRequest = new HttpRequest(request);
			DetailInfoLoadTask detailInfoLoadTask = new DetailInfoLoadTask(this,
					this, detailsHandler);
			detailInfoLoadTask.execute(httpRequest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The app-wide dialing record, when set, is turned into a delayed message for
		// timerHandler.
		DialingExpressInfo expressInfo = app.getDialingExpress();
		Message message = new Message();
		if (expressInfo != null) {
			// Type 1 carries the branch id and type 2 the courier id; both also carry type,
			// company id and phone number and are posted 10000 ms later. Other types post nothing.
			switch (expressInfo.getType()) {
			case 1:
				message.getData().putInt("type", expressInfo.getType());
				message.getData().putString("company_id",
						expressInfo.getCompanyId());
				message.getData().putString("phoneno",
						expressInfo.getPhoneNo());
				message.getData().putString("branch_id", expressInfo.getBranchId());
				timerHandler.sendMessageDelayed(message, 10000);
				break;
			case 2:
				message.getData().putInt("type", expressInfo.getType());
				message.getData().putString("company_id",
						expressInfo.getCompanyId());
				message.getData().putString("phoneno",
						expressInfo.getPhoneNo());
				message.getData().putString("courier_id",
						expressInfo.getCourierId());
				timerHandler.sendMessageDelayed(message, 10000);
				break;
			}
			// Cleared for every non-null record so the same record is not handled again on the
			// next resume.
			app.setDialingExpress(null);
		}
		// expressInfo is the local copy read before clearing, so this check still sees it; the
		// dialog appears only for courier records when the screen came from the send-express flow.
		if (fromSendExpress && expressInfo != null 
				&& expressInfo.getType() == 2) {
			dialog = new GreenTitleDialog(this);
			dialog.setTitleText("提示信息");
			dialog.setMessage("快递员是否同意来取件？");
			dialog.setConfirmText("是");
			dialog.setCancelText("否");
			dialog.setConfirmListener(new SendExpressClickListener(this, expressInfo));
			dialog.display();
		}
	}

	private void bindBranchInfo() {
		callButton = (Button) findViewById(R.id.btn_call);
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phoneNum);
		companyView = (TextView) findViewById(R.id.tv_company);
		addressView = (TextView) findViewById(R.id.tv_address);
		logoView = (ImageView) findViewById(R.id.img_branch_logo);
		distanceView = (TextView) findViewById(R.id.tv_distance);
		progressView = (ImageView) findViewById(R.id.sendexpress_progress);
		serviceRangeView = (TextView) findViewById(R.id.tv_servicerange);
		thirdLayout = (RelativeLayout) findViewById(R.id.linear03);
		secondLayout = (RelativeLayout) findViewById(R.id.linear04);
		if (express.getDistance() <= 0) {
			distanceView.setVisibility(View.GONE);
		}
		nameView.setText(express.getBranchName());
		companyView.setText(express.getCompanyName());
		// 初始化logo
		String avatarFilePath = CommonUtils.getCachePath(this, 0, imageHandler)
				+ "1" + "_" + express.getCompanyId() + ".ekd";
		Bitmap avatar = ImageCache.AvatarUrlBuilder.loadBitmap(avatarFilePath, 1000000);
		if (avatar == null) {
			logoView.setImageResource(R.drawable.expresscompany_logo_default);
		} else {
			logoView.setImageBitmap(avatar);
		}

		distanceView.setText("距离 " + express.getDistance() + " m");

		// Puts every phone number on its own line: entries "a" and "b" give "a\nb", and an empty
		// list leaves the label empty. Each entry needs a non-null "phoneno" value because
		// toString is called on it.
		String phones = new String();
		for (int i = 0; i < express.getPhoneList().size(); i++) {
			if (i != 0) {
				phones = phones + "\n";
			}
			String phone = express.getPhoneList().get(i).get("phoneno").toString();
			phones = phones + phone;
		}
		phoneView.setText(phones);

		// 拨打网点电话
		callButton.setOnClickListener(new CallButtonListener(this));
	}

	/**
	 * Only a changed follow state sends RESULT_OK with the regard type and courier id; otherwise
	 * no result is set and the caller gets the default canceled result. The slide animation is set
	 * right after finish so it replaces the default transition.
	 */
	final void finishWithResult() {
		// 封装信息，返回给上一个页面
		if (regardChanged) {
			Intent data = new Intent();
			data.putExtra("intent_regard_type", this.regardType);
			data.putExtra("courierid", express.getCourierId());
			setResult(RESULT_OK, data);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Read by finishWithResult; once set, it stays set for the life of this screen.
	 */
	void markRegardChanged() {
		regardChanged = true;
	}

	// 根据当前关注状态请求取消关注或增加关注
	void toggleRegard() {
		CommonUtils.showProgress(this, progressView);
		JSONObject jObj = new JSONObject();
		StringEntity entity = null;
		try {
			jObj.put("userid", app.getUserId());
			jObj.put("deviceid", app.getBindDeviceId());
			jObj.put("courierid", express.getCourierId());
			entity = new StringEntity(jObj.toString(), "utf-8");
			Logger.log("GetRegardCourierList", "JSONObject : " + jObj.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpPost request;
		if (express.isRegarded()) {
			request = new HttpPost(urlManager.buildUrl(ApiEndpoint.RegardCourierCancel));
		} else {
			request = new HttpPost(urlManager.buildUrl(ApiEndpoint.RegardCourierAdd));
		}
		request.setEntity(entity);
		HttpRequest httpRequest = new HttpRequest(request);
		DetailInfoMessageTask regardCourierTask = new DetailInfoMessageTask(this,
				this, regardHandler);
		regardCourierTask.execute(httpRequest);
	}

	/**
	 * Lists each branch phone with its remark, bound by SimpleAdapter from the "phoneno" and
	 * "remark" keys of the phone list maps. Item taps go to PhoneItemClickListener, which is given
	 * the dialog.
	 */
	public final void showBranchPhoneList() {
		GreenTitleDialog phoneDialog = new GreenTitleDialog(this,
				R.layout.dialog_listview);
		final ListView phoneList = (ListView) phoneDialog.contentView.findViewById(R.id.listview);
		phoneList.setScrollingCacheEnabled(false);
		SimpleAdapter adapter = new SimpleAdapter(this, express.getPhoneList(),
				R.layout.branch_phonelist_item, new String[] { "phoneno",
						"remark" }, new int[] { R.id.tv_branchphone,
						R.id.tv_branchremark });
		phoneList.setAdapter(adapter);
		phoneList.setDividerHeight(0);

		phoneList.setOnItemClickListener(new PhoneItemClickListener(this, phoneDialog));

		phoneDialog.display();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 返回键：带结果关闭页面
		boolean dispatched = false;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		int repCnt = event.getRepeatCount();
		// Only the first down event of the back key closes the screen; key repeats, the up event
		// and every other key go to the default dispatch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (action == KeyEvent.ACTION_DOWN && repCnt == 0) {
				finishWithResult();
				dispatched = true;
			}
		}
		if (!dispatched) {
			dispatched = super.dispatchKeyEvent(event);
		}
		return dispatched;
	}
	
	/**
	 * Starts false, so leaving without a follow change sets no result; regardType is returned as
	 * the "intent_regard_type" extra.
	 */
	boolean regardChanged = false;
	int regardType = 0;
	/**
	 * Created with this activity during construction; receives the reply of the task that
	 * toggleRegard starts.
	 */
	Handler regardHandler = new FollowToggleHandler(this);
	
}
