/*
 * Screen for adding a waybill as sender or as receiver, with a tab bar and two bodies that share
 * one company choice; only the sender side also takes a recipient phone number. Results from the
 * barcode, company and contact pickers come back through onActivityResult by request code and fill
 * the inputs. submitWaybill turns the entered values into a JSON body, posts it to the AddWaybill
 * endpoint and hands the reply to AddWaybillTask. onCreate must run first, because it binds every
 * view, listener and config value that the other methods read.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.view.TopTabBar;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWaybillActivity extends BaseActivity {

	/**
	 * Bound device id read from the application in onCreate and sent with each waybill as
	 * "deviceid".
	 */
	private String deviceId;

	private EKDApp application;

	private ImageView titleLeftButton = null;

	/**
	 * Screen measurements used in onCreate to size the title bar, the tab strip and the four
	 * buttons.
	 */
	private ScreenMetrics config = null;
	/**
	 * Session config that builds the AddWaybill URL.
	 */
	private ServerConfig serviceUrls = null;
	TopTabBar tabView = null;
	private RelativeLayout titleBar;
	private LinearLayout topBar;
	private RelativeLayout senderBody = null;
	private RelativeLayout receiverBody = null;
	RelativeLayout[] bodies = null;
	private ImageView contactsButton;
	private LinearLayout senderLayout;
	private LinearLayout receiverLayout;
	private TextView senderCompanyName;
	private TextView receiverCompanyName;
	/**
	 * Text shown in both company labels: it starts as a prompt and becomes the picked company's
	 * name.
	 */
	private String defaultCompanyName = "请选择快递公司";
	/**
	 * Id of the picked company; onCreate resets it to empty, and it stays empty until a company
	 * result arrives.
	 */
	String companyId="";
	private ImageView senderCameraButton;
	private ImageView receiverCameraButton;
	EditText senderWaybillInput;
	EditText receiverWaybillInput;
	EditText senderPhoneInput;

	private Button senderAddButton;
	private Button receiverAddButton;
	private Button receiverCancelButton;
	private Button senderCancelButton;

	/**
	 * Created with the activity so that it already exists when onCreate passes it to TopTabBar.
	 */
	private Handler handler = new TabHandler(this);
	/**
	 * Contact query columns: only the phone number, which is read back at cursor index 0.
	 */
	private static final String phoneProjection[] = new String[] {
			ContactsContract.CommonDataKinds.Phone.NUMBER, };

	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both bodies show the same company, so the name goes into both labels and the id into
	 * companyId. Storing the name in defaultCompanyName keeps it as the current label text.
	 */
	private void updateCompany(String companyId, String companyName) {
		this.senderCompanyName.setText(companyName);
		this.receiverCompanyName.setText(companyName);
		this.defaultCompanyName = companyName;
		this.companyId=companyId;
	}

	/**
	 * Builds the UTF-8 JSON body for one waybill. userid is added only when the app has a user id,
	 * and phoneno only for the sender side, while issender is always present. For example, a
	 * receiver entry carries deviceid, companyid, waybillno, issender false and possibly userid.
	 * On a JSON or encoding exception the stack trace is printed and null is returned.
	 */
	private StringEntity buildWaybillEntity(String companyId, String waybillno,
			String phoneno, boolean isSender) {
		JSONObject infoobj = new JSONObject();
		StringEntity entity = null;
		try {
			infoobj.put("deviceid", this.deviceId);
			infoobj.put("companyid", companyId);
			infoobj.put("waybillno", waybillno);
			if (this.application.getUserId() != null) {
				infoobj.put("userid", this.application.getUserId());
			}
			if (isSender) {
				infoobj.put("phoneno", phoneno);
			}
			infoobj.put("issender", isSender);
			entity = new StringEntity(infoobj.toString(), "utf-8");
			Logger.log("AddWaybill", "JSONObject : " + infoobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	// Only looks up the input method service; the result is not used.
	public final void hideKeyboard() {
		getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Each call builds a fresh body, HttpPost, HttpRequest and AddWaybillTask. The URL is built
	 * twice, once for the request and once for the log line.
	 */
	public final void submitWaybill(String companyId, String waybillno,
			String phoneno, boolean isSender) {
		StringEntity entity = buildWaybillEntity(companyId, waybillno,
				phoneno, isSender);
		HttpPost post = new HttpPost(this.serviceUrls
				.buildUrl(ApiEndpoint.AddWaybill));
		Logger.log("AddWaybill",
				"url : " + this.serviceUrls.buildUrl(ApiEndpoint.AddWaybill));

		post.setEntity(entity);
		HttpRequest request = new HttpRequest(post);
		AddWaybillTask task = new AddWaybillTask(this, this);
		task.execute(new HttpRequest[] { request });
	}

	/**
	 * Catches only the first press of Back, meaning the down action with no repeat, so a held key
	 * closes the screen once. It finishes with the slide-right animation and consumes the event;
	 * every other key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Bundle bundle;

		// Cancelled or failed results are ignored. The request code picks the source: 12 carries a
		// barcode extra, 11 a company name and id, and 13 a contact URI.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 12:
				bundle = data.getExtras();
				if (bundle != null) {
					String barcode = bundle.getString("ret_barcode");
					if (barcode != null) {
						// A scanned barcode fills both waybill inputs, so it is present whichever
						// tab is showing.
						this.receiverWaybillInput.setText(barcode);
						this.senderWaybillInput.setText(barcode);
					}
				}
				break;
			case 11:
				bundle = data.getExtras();
				if (bundle != null) {
					String companyName = bundle.getString("selectedCompanyName");
					String companyID = bundle.getString("selectedCompanyID");
					// Both name and id must be present; otherwise the current company stays.
					if (companyID != null && companyName != null) {
						updateCompany(companyID, companyName);
					}
				}
				break;
			case 13:// 联系人选择
				String phone = null;
				Uri contactUri = data.getData();
				String path = contactUri.getEncodedPath();
				// The id follows a six-character path prefix.
				String id = path.substring(6);
				// A non-numeric rest of the path makes parseLong throw NumberFormatException.
				long targetId = Long.parseLong(id);
				ContentResolver contentResolver = this.getContentResolver();
				// Looks up the phone data row whose _ID equals the parsed id and reads only its
				// number column.
				Cursor cursor = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						phoneProjection,
						ContactsContract.CommonDataKinds.Phone._ID + "="
								+ targetId, null, null);
				// Only the first matching row is used. For example, "+86 123 4567" loses its "+86"
				// prefix and then its spaces, becoming "1234567".
				if (cursor != null && cursor.moveToNext()) {
					String phoneNumber = cursor.getString(0);
					Logger.log("phone", "phoneNumber:" + phoneNumber);
					cursor.close();
					if (phoneNumber.startsWith("+86")) {
						phoneNumber = phoneNumber.substring(3);
					}
					phoneNumber = CommonUtils.removeWhitespace(phoneNumber);
					phone = phoneNumber;
				}
				// With no match, the sender phone input keeps its text and a retry toast is shown.
				if (phone != null) {
					this.senderPhoneInput.setText(phone);
				} else {
					showToast("没找到号码，请重试");
				}

				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the app, device id, session and screen config are read first, because the
		// sizing calls below all use config.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_waybill);
		this.application = (EKDApp) getApplication();
		this.deviceId = this.application.getBindDeviceId();
		this.serviceUrls = EKDApp.getSession();
		this.config = this.application.getScreenInfo();
		
		this.titleBar = (RelativeLayout) findViewById(R.id.title);
		this.titleBar.getLayoutParams().height = this.config.gapUnit;

		this.senderBody = (RelativeLayout) findViewById(R.id.body_sender);
		this.receiverBody = (RelativeLayout) findViewById(R.id.body_receiver);
		
		// The sender body starts visible and the receiver body hidden, matching the first tab
		// title.
		this.senderBody.setVisibility(View.VISIBLE);
		this.receiverBody.setVisibility(View.GONE);

		this.topBar = (LinearLayout) findViewById(R.id.topbar);
		this.topBar.getLayoutParams().height = this.config.padding1;

		String[] titles = {"我是寄件人","我是收件人"};
		this.tabView = new TopTabBar(this,this.handler,titles);
		topBar.addView(this.tabView);
		this.tabView.layoutTabs();

		// Order matches the titles array: index 0 is the sender body, index 1 the receiver body.
		this.bodies = new RelativeLayout[] { this.senderBody,
				this.receiverBody};

		this.titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		this.titleLeftButton.setOnClickListener(new AddWaybillSaveListener(this, (byte) 0));
		this.titleLeftButton.getLayoutParams().height = this.config.gapUnitSmall;
		this.titleLeftButton.getLayoutParams().width = this.config.gapUnitLarge;

		
		this.contactsButton = (ImageView) findViewById(R.id.select_receiver);
		this.contactsButton.setOnClickListener(new ContactPickListener(this, (byte) 0));
		
		
		this.senderLayout = (LinearLayout) findViewById(R.id.addview_toplayout_sender);
		this.receiverLayout= (LinearLayout) findViewById(R.id.addview_toplayout_receiver);
		// Both company rows share one picker listener type, since a single company choice applies
		// to both sides.
		this.senderLayout.setOnClickListener(new ExpressCompanyPickListener(this, (byte) 0));
		this.receiverLayout.setOnClickListener(new ExpressCompanyPickListener(this, (byte) 0));

		this.receiverCompanyName = (TextView) findViewById(R.id.tv_expresscompany_name_receiver);
		this.senderCompanyName = (TextView) findViewById(R.id.tv_expresscompany_name_sender);

		this.receiverCameraButton = (ImageView) findViewById(R.id.camera_receiver);
		this.senderCameraButton = (ImageView) findViewById(R.id.camera_sender);
		this.receiverCameraButton.setOnClickListener(new PortraitCaptureClickListener(this, (byte) 0));
		this.senderCameraButton.setOnClickListener(new PortraitCaptureClickListener(this, (byte) 0));
		
		this.receiverWaybillInput = (EditText) findViewById(R.id.edt_waybill_number_receiver);
		this.senderWaybillInput = (EditText) findViewById(R.id.edt_waybill_number_sender);
		this.senderPhoneInput = (EditText) findViewById(R.id.edt_receiver_phonenumber_sender);

		this.receiverAddButton = (Button) findViewById(R.id.btn_add_receiver);
		this.senderAddButton = (Button) findViewById(R.id.btn_add_sender);
		this.receiverCancelButton = (Button) findViewById(R.id.btn_cancel_receiver);
		this.senderCancelButton = (Button) findViewById(R.id.btn_cancel_sender);

		// All four add and cancel buttons get the same size: height contentTextHeight, width
		// contentHeightSmall, and text half that height converted from px to sp. For example, a 60
		// px height gives 30 px before conversion.
		this.receiverAddButton.getLayoutParams().height = this.config.contentTextHeight;
		this.receiverAddButton.getLayoutParams().width = this.config.contentHeightSmall;
		this.receiverAddButton.setTextSize(DisplayUtil.pxToSp(this,this.config.contentTextHeight/2));

		this.senderAddButton.getLayoutParams().height = this.config.contentTextHeight;
		this.senderAddButton.getLayoutParams().width = this.config.contentHeightSmall;
		this.senderAddButton.setTextSize(DisplayUtil.pxToSp(this,this.config.contentTextHeight/2));
		
		this.receiverCancelButton.getLayoutParams().height = this.config.contentTextHeight;
		this.receiverCancelButton.getLayoutParams().width = this.config.contentHeightSmall;
		this.receiverCancelButton.setTextSize(DisplayUtil.pxToSp(this,this.config.contentTextHeight/2));

		this.senderCancelButton.getLayoutParams().height = this.config.contentTextHeight;
		this.senderCancelButton.getLayoutParams().width = this.config.contentHeightSmall;
		this.senderCancelButton.setTextSize(DisplayUtil.pxToSp(this,this.config.contentTextHeight/2));

		this.receiverAddButton.setOnClickListener(new AddWaybillClickListener(this));
		this.senderAddButton.setOnClickListener(new AddWaybillClickListener(this));
		this.receiverCancelButton.setOnClickListener(new AddWaybillSubmitListener(this, (byte) 0));
		this.senderCancelButton.setOnClickListener(new AddWaybillSubmitListener(this, (byte) 0));

		// Empties companyId and writes the prompt into both labels, so both sides start with no
		// company chosen.
		this.updateCompany("", this.defaultCompanyName);    
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
