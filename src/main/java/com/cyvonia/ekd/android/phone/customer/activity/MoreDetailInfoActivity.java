/*
 * Shows a titled block of text passed in through the intent's "title" and "content" extras. When
 * the content is missing or empty, a no-data image is shown in place of the text. onCreate sizes
 * the title bar from EKDApp's screen metrics and wires the back image to
 * MoreDetailInfoBackClickListener. The hardware back key finishes the screen with a slide
 * transition.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;

public class MoreDetailInfoActivity extends Activity {
	private ImageView leftImageButton;	
	private TextView titleView;
	private EKDApp ekdApp = null;
	private String title;
	private String content = null;
	private TextView contentText;// 所有文本信息
	private ImageView noDataImage; // 没有数据图片
	private RelativeLayout titleLayout;// 标题栏
	private RelativeLayout contentLayout;
	private ScreenMetrics screenConfig;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key is consumed; key repeats and the key release
		// go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courierinfo_more);
		ekdApp = (EKDApp) getApplication();
		screenConfig = ekdApp.getScreenInfo();
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		titleView = (TextView) findViewById(R.id.title_center);
		contentText = (TextView) findViewById(R.id.tv_content);// 内容
		noDataImage = (ImageView) findViewById(R.id.iv_nodata);// 没有数据时显示
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);// 标题栏
		leftImageButton = (ImageView) findViewById(R.id.title_left_imgbtn);// 返回上一页
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

		// The title bar height and back-image size use the same ScreenMetrics fields as
		// LoginBindActivity's title bar.
		titleLayout.getLayoutParams().height = screenConfig.gapUnit;
		leftImageButton.getLayoutParams().height = screenConfig.gapUnitSmall;
        leftImageButton.getLayoutParams().width = screenConfig.gapUnitLarge;
		leftImageButton.setOnClickListener(new MoreDetailInfoBackClickListener(this));
		// A null or empty content string hides contentLayout entirely and shows noDataImage
		// instead.
		if (content != null && !"".equals(content)) {
			contentText.setText(content);
		} else {
			noDataImage.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		// Without a title extra, the title view keeps whatever text the layout gives it.
		if (title != null) {
			titleView.setText(title);
		}
	}
}
