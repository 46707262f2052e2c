/*
 * Edits one saved address, either creating it (operate 0) or changing an existing one (operate 1)
 * passed in as addrInfo; in create mode an optional prefillAddrInfo fills the form. onCreate reads
 * type, position and operate from the intent, sizes the title bar, wires the contact, region and
 * save listeners, and registers regionReceiver, which onDestroy unregisters. addAddress and
 * modifyAddress share buildAddressEntity and differ only in endpoint and task; each shows progress
 * and posts UTF-8 JSON. Back opens showDiscardDialog instead of closing. Region parts live in
 * province, city and district, and regionName joins them for display.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/修改常用地址
 */
public class NewAddressActivity extends Activity {

	EKDApp app;
	private ScreenMetrics appConfig = null;
	private ServerConfig serverConfig = null;

	ImageView progressImage = null;
	// 0 常用地址，1 寄件人，2 收件人
	int addressType = 0;
	// 修改时在列表中的位置
	int position = -1;
	// 0 新增，1 修改
	int operate = 0;
	AddressInfo addressInfo = null;

	String[] districtsetString = null;
	String province = "";
	String city = "";
	String district = "";
	String regionName = "";

	private EditText nameEdit = null;
	private EditText phoneEdit = null;
	private EditText detailEdit = null;
	EditText postcodeEdit = null;
	TextView regionText = null;
	// 放弃编辑确认对话框
	Dialog discardDialog = null;

	/**
	 * Created together with the instance, so it already exists before onCreate runs.
	 */
	Handler handler = new AddressHandler(this);
	/**
	 * Built at construction and registered in onCreate; this same instance is the one passed to
	 * unregisterReceiver in onDestroy.
	 */
	private RegionSelectionReceiver regionReceiver = new RegionSelectionReceiver(this);

	public final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * These getters trim, so a field holding only spaces yields an empty string.
	 */
	final String getName() {
		return nameEdit.getText().toString().trim();
	}

	static String getPhone(NewAddressActivity activity) {
		return activity.phoneEdit.getText().toString().trim();
	}

	static String getDetailAddress(NewAddressActivity activity) {
		return activity.detailEdit.getText().toString().trim();
	}

	static String getPostcode(NewAddressActivity activity) {
		return activity.postcodeEdit.getText().toString().trim();
	}

	/**
	 * Builds the body shared by add and modify. addressid is added only when operate is 1, which
	 * relies on addressInfo having been set from the addrInfo extra in onCreate. Example: operate
	 * 0 gives userid, deviceid, name, phoneno, province, city, district, address and postcode;
	 * operate 1 adds addressid to those nine. If a put or the encoding fails, the trace is printed
	 * and null is returned.
	 */
	private StringEntity buildAddressEntity(String name, String phone, String province, String city,
			String district, String detail, String postcode) {
		JSONObject js = new JSONObject();
		StringEntity params = null;
		try {
			js.put("userid", app.getUserId());
			js.put("deviceid", app.getBindDeviceId());
			if (operate == 1) {
				js.put("addressid", addressInfo.getAddressId());
			}
			js.put("name", name);
			js.put("phoneno", phone);
			js.put("province", province);
			js.put("city", city);
			js.put("district", district);
			js.put("address", detail);
			js.put("postcode", postcode);
			params = new StringEntity(js.toString(), "utf-8");
			Logger.log("NewAddress", "JSONObject : " + js.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Progress is shown before the request is built; besides the request, the task also receives
	 * every submitted value.
	 */
	static void addAddress(NewAddressActivity activity, String name, String phone, String province,
			String city, String district, String detail, String postcode) {
		CommonUtils.showProgress(activity, activity.progressImage);
		HttpPost post = new HttpPost(activity.serverConfig.buildUrl(ApiEndpoint.AddAddress));
		post.setEntity(activity.buildAddressEntity(name, phone, province, city, district, detail, postcode));
		new AddAddressTask(activity, activity, name, phone, province, city, district, detail, postcode)
				.execute(new HttpRequest[] { new HttpRequest(post) });
	}

	/**
	 * Same flow as addAddress but posts to the ModifyAddress endpoint and runs ModifyAddressTask;
	 * the body carries addressid only if operate is 1.
	 */
	static void modifyAddress(NewAddressActivity activity, String name, String phone, String province,
			String city, String district, String detail, String postcode) {
		CommonUtils.showProgress(activity, activity.progressImage);
		HttpPost post = new HttpPost(activity.serverConfig.buildUrl(ApiEndpoint.ModifyAddress));
		post.setEntity(activity.buildAddressEntity(name, phone, province, city, district, detail, postcode));
		new ModifyAddressTask(activity, activity, name, phone, province, city, district, detail, postcode)
				.execute(new HttpRequest[] { new HttpRequest(post) });
	}

	/**
	 * The dialog is kept in discardDialog so it stays reachable after display; only a confirm
	 * listener is set here.
	 */
	final void showDiscardDialog() {
		GreenTitleDialog dialog = new GreenTitleDialog(this);
		discardDialog = dialog;
		dialog.setTitleText("提示");
		dialog.setMessage("是否放弃本次编辑？");
		dialog.setConfirmListener(new CancelClickListener(this));
		dialog.display();
	}

	private void fillAddress(AddressInfo info) {
		nameEdit.setText(info.getName());
		phoneEdit.setText(info.getPhone());
		detailEdit.setText(info.getAddress());
		postcodeEdit.setText(info.getPostcode());
		province = info.getProvince();
		city = info.getCity();
		district = info.getDistrict();
		// Joined with single spaces for display, e.g. province A, city B and district C show as "A
		// B C"; the three parts stay in their own fields for the request body.
		regionName = province + " " + city + " " + district;
		regionText.setText(regionName);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Back opens the discard prompt instead of closing the screen.
			showDiscardDialog();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the contact pick; a canceled result, missing data or a missing data
		// URI is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Only the display name and number columns are requested, so indexes 0 and 1 below map
			// to them in that order, and only the first row is read.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					nameEdit.setText(cursor.getString(0));
					phoneEdit.setText(CommonUtils.removeWhitespace(cursor.getString(1)));
				}
				// Closed even when the cursor had no rows.
				cursor.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaddress);

		app = (EKDApp) getApplication();
		appConfig = app.getScreenInfo();
		serverConfig = EKDApp.getSession();

		Intent intent = getIntent();
		// Defaults are type 0, position -1 and operate 0, so an intent without extras opens an
		// empty new-address form.
		addressType = intent.getIntExtra("type", 0);
		position = intent.getIntExtra("position", -1);
		operate = intent.getIntExtra("operate", 0);

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.getLayoutParams().height = appConfig.gapUnit;
		ImageView backButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		backButton.getLayoutParams().height = appConfig.gapUnitSmall;
		backButton.getLayoutParams().width = appConfig.gapUnitLarge;
		backButton.setOnClickListener(new AddressActionClickListener(this, (byte) 0));
		findViewById(R.id.title_submit).setOnClickListener(new SaveAddressClickListener(this, (byte) 0));
		progressImage = (ImageView) findViewById(R.id.progress);

		nameEdit = (EditText) findViewById(R.id.edt_name);
		phoneEdit = (EditText) findViewById(R.id.edt_phonenum);
		detailEdit = (EditText) findViewById(R.id.edt_address);
		postcodeEdit = (EditText) findViewById(R.id.edt_postcode);
		regionText = (TextView) findViewById(R.id.tv_region);
		findViewById(R.id.img_contact).setOnClickListener(new ContactPickClickListener(this));
		findViewById(R.id.list_item_region).setOnClickListener(new RegionPickClickListener(this, (byte) 0));

		TextView titleText = (TextView) findViewById(R.id.title_center);
		if (operate == 1) {
			titleText.setText("修改地址");
			// In modify mode this extra must be present: fillAddress reads from it right away and
			// buildAddressEntity later reads its address id.
			addressInfo = (AddressInfo) intent.getSerializableExtra("addrInfo");
			fillAddress(addressInfo);
		} else {
			titleText.setText("新增地址");
			AddressInfo prefill = (AddressInfo) intent.getSerializableExtra("prefillAddrInfo");
			if (prefill != null) {
				fillAddress(prefill);
			}
		}

		// Registered here and unregistered in onDestroy; the two must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(regionReceiver, new IntentFilter("com.cyvonia.ekd.regionselection"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(regionReceiver);
		super.onDestroy();
	}
}
