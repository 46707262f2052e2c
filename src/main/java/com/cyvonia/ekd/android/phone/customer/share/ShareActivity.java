/*
 * Offers two share rows, WeChat friend and WeChat Moments; each row's click listener is built with
 * a channel label and a WeChat scene constant. shareToWeChat stores the label in
 * WXEntryActivity.shareChannel, wraps the download page link in a webpage message with title and
 * description, and sends it through the IWXAPI registered in onCreate. onCreate also sizes the
 * title bar and back button from the app's screen metrics. The back key closes with a slide
 * animation.
 */
package com.cyvonia.ekd.android.phone.customer.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享e快递给微信好友或朋友圈，分享结果由WXEntryActivity显示
 */
public class ShareActivity extends Activity {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Created and registered in onCreate, so shareToWeChat needs onCreate to have run.
	 */
	private IWXAPI wxApi;

	/**
	 * 通过微信分享下载页
	 */
	final void shareToWeChat(String channel, int scene) {
		// Static, so the latest share's label is set before the request goes out and can be read
		// by WXEntryActivity.
		WXEntryActivity.shareChannel = channel;
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = "http://www.courierapp.example/download.html";
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = "e快递";
		message.description = "随时搜索附近快递员，快速上门取件，e快递-您的快递服务专家。";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Current time in milliseconds serves as the request's transaction id; two shares in the
		// same millisecond would get the same id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// WXSceneSession sends to a chat and WXSceneTimeline posts to Moments.
		req.scene = scene;
		wxApi.sendReq(req);
	}

	final void close() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of back counts, so a held key closes once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			close();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ScreenMetrics appConfig = ((EKDApp) getApplication()).getScreenInfo();

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		// Pixel sizes come from the app's screen metrics: the title bar height and the back
		// button's height and width.
		titleLayout.getLayoutParams().height = appConfig.gapUnit;
		ImageView backButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		backButton.getLayoutParams().height = appConfig.gapUnitSmall;
		backButton.getLayoutParams().width = appConfig.gapUnitLarge;
		backButton.setOnClickListener(new ShareBackListener(this));

		// The same app id is used to create the API and register it, which happens before any
		// sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		wxApi.registerApp(APP_ID);
		findViewById(R.id.list_item_share_friend).setOnClickListener(
				new ShareChannelClickListener(this, "微信好友", SendMessageToWX.Req.WXSceneSession));
		findViewById(R.id.list_item_share_timeline).setOnClickListener(
				new ShareChannelClickListener(this, "微信朋友圈", SendMessageToWX.Req.WXSceneTimeline));
	}
}
