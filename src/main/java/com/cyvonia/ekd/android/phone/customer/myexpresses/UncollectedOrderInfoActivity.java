/*
 * Shows a pending order identified by the orderid extra and lets the user fill in sender,
 * receiver, goods name and a message. onCreate binds the views, attaches the listeners, and as its
 * last step calls loadOrderDetails. Results for request codes 1 to 3 come back through
 * onActivityResult, which stores the chosen goods name or AddressInfo and updates the display.
 * handleClick collects whatever has been chosen into a JSON body; both requests go through
 * buildRequest, which posts UTF-8 JSON to the session URL for the endpoint.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待取件订单信息页面：补充寄件人、收件人、物品名称和留言，或撤单
 */
public class UncollectedOrderInfoActivity extends BaseActivity {

	String orderId;
	int position;
	ImageView progressView;
	EKDApp app;

	/**
	 * Null until picked in onActivityResult; handleClick leaves out whichever side is still null.
	 */
	AddressInfo senderInfo, receiverInfo;
	/**
	 * Set by refreshSender and cleared once a sender address comes back in onActivityResult.
	 */
	boolean prefillSender = false;
	String goodsName;

	View senderEditView, receiverEditView;
	Button senderAddButton, receiverAddButton;
	RelativeLayout senderInfoLayout, receiverInfoLayout;
	TextView senderNameText, senderPhoneText, senderAddressText;
	TextView receiverNameText, receiverPhoneText, receiverAddressText;
	TextView goodsNameText, wordsText;

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 寄件人地址已由当前位置补全，选择寄件人时预填充这些数据
	 */
	final void refreshSender() {
		prefillSender = true;
	}

	/**
	 * 获取订单信息
	 */
	final void loadOrderDetails() {
		// The body carries device id, user id and order id; a JSON failure only prints a trace,
		// and the partly filled body is still sent.
		JSONObject body = new JSONObject();
		try {
			body.put("deviceid", app.getBindDeviceId());
			body.put("userid", app.getUserId());
			body.put("orderid", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new GetOrderDetailsTask(this, (byte) 0).execute(buildRequest(ApiEndpoint.GetOrderDetails, body));
		// Progress is shown right after execute is called.
		CommonUtils.showProgress(this, progressView);
	}

	/**
	 * 保存补充的订单信息
	 */
	final void handleClick() {
		JSONObject body = new JSONObject();
		try {
			body.put("deviceid", app.getBindDeviceId());
			body.put("userid", app.getUserId());
			body.put("orderid", orderId);
			// Sender and receiver are nested objects built by toJson and are left out entirely
			// while still null.
			if (senderInfo != null) {
				body.put("sender", toJson(senderInfo));
			}
			if (receiverInfo != null) {
				body.put("receiver", toJson(receiverInfo));
			}
			// org.json's put removes the key when the value is null, so goodsname is absent from
			// the body until a goods name has been chosen; words is always sent, as an empty
			// string if nothing was typed.
			body.put("goodsname", goodsName);
			body.put("words", wordsText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new SaveInfoTask(this, (byte) 0).execute(buildRequest(ApiEndpoint.FillOrderInfo, body));
		CommonUtils.showProgress(this, progressView);
	}

	/**
	 * Uses the same seven keys as the address editor's request body, without the user and device
	 * ids.
	 */
	private static JSONObject toJson(AddressInfo info) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", info.getName());
		json.put("phoneno", info.getPhone());
		json.put("province", info.getProvince());
		json.put("city", info.getCity());
		json.put("district", info.getDistrict());
		json.put("address", info.getAddress());
		json.put("postcode", info.getPostcode());
		return json;
	}

	/**
	 * The endpoint's enum name doubles as the log tag. If UTF-8 encoding fails, the trace is
	 * printed and the post goes out without a body.
	 */
	private HttpRequest buildRequest(ApiEndpoint endpoint, JSONObject body) {
		String url = EKDApp.getSession().buildUrl(endpoint);
		Logger.log(endpoint.name(), "JSONObject : " + body.toString());
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new StringEntity(body.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new HttpRequest(post);
	}

	/**
	 * 在对应区域显示选中的地址
	 */
	private void showAddress(AddressInfo info, TextView nameText, TextView phoneText, TextView addressText,
			RelativeLayout infoLayout, Button addButton) {
		// Swaps the add button for the filled info block; the address line comes from
		// getFullAddress rather than the separate region fields.
		nameText.setText(info.getName());
		phoneText.setText(info.getPhone());
		addressText.setText(info.getFullAddress());
		infoLayout.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results and results without data are ignored for every request code.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		// Request codes: 1 goods name, 2 sender, 3 receiver; any other code is ignored.
		case 1:
			goodsName = data.getStringExtra("goodsname");
			goodsNameText.setText(goodsName);
			break;
		case 2:
			senderInfo = (AddressInfo) data.getSerializableExtra("addrInfo");
			// An actual sender choice replaces any pending prefill request.
			prefillSender = false;
			showAddress(senderInfo, senderNameText, senderPhoneText, senderAddressText, senderInfoLayout, senderAddButton);
			break;
		case 3:
			receiverInfo = (AddressInfo) data.getSerializableExtra("addrInfo");
			showAddress(receiverInfo, receiverNameText, receiverPhoneText, receiverAddressText, receiverInfoLayout, receiverAddButton);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uncollected_order_info);
		app = (EKDApp) getApplication();
		orderId = getIntent().getStringExtra("orderid");
		// -1 when the caller gives no position.
		position = getIntent().getIntExtra("position", -1);

		progressView = (ImageView) findViewById(R.id.progress);
		((ImageView) findViewById(R.id.title_right_imgbtn)).setOnClickListener(new OrderDetailsClickListener(this, (byte) 0));

		senderInfoLayout = (RelativeLayout) findViewById(R.id.rl_sender_info);
		senderEditView = findViewById(R.id.img_sender_edit);
		senderAddButton = (Button) findViewById(R.id.btn_add_sender);
		senderNameText = (TextView) findViewById(R.id.tv_sender_name);
		senderPhoneText = (TextView) findViewById(R.id.tv_sender_phonenum);
		senderAddressText = (TextView) findViewById(R.id.tv_sender_address);

		receiverInfoLayout = (RelativeLayout) findViewById(R.id.rl_receiver_info);
		receiverEditView = findViewById(R.id.img_receiver_edit);
		receiverAddButton = (Button) findViewById(R.id.btn_add_receiver);
		receiverNameText = (TextView) findViewById(R.id.tv_receiver_name);
		receiverPhoneText = (TextView) findViewById(R.id.tv_receiver_phonenum);
		receiverAddressText = (TextView) findViewById(R.id.tv_receiver_address);

		goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
		wordsText = (TextView) findViewById(R.id.edt_words);

		// One listener instance is shared by the sender and receiver edit icons and add buttons.
		AddressPickClickListener addressPick = new AddressPickClickListener(this, (byte) 0);
		senderEditView.setOnClickListener(addressPick);
		senderAddButton.setOnClickListener(addressPick);
		receiverEditView.setOnClickListener(addressPick);
		receiverAddButton.setOnClickListener(addressPick);
		findViewById(R.id.rl_goods_name).setOnClickListener(new GoodsNameClickListener(this, (byte) 0));
		((Button) findViewById(R.id.btn_save)).setOnClickListener(new OrderInfoClickListener(this));
		((Button) findViewById(R.id.btn_cancel_order)).setOnClickListener(new OrderActionListener(this, (byte) 0));

		// Details are requested only after every view and listener is in place.
		loadOrderDetails();
	}
}
