/*
 * Shows a four-page swipeable introduction and then moves on to EKDActivity. onCreate loads the
 * screen metrics, builds nextIntent with the launching intent's extras, and fills the ViewPager
 * with pages from createPages. The last page carries an enter button. The activity also leaves
 * when Back is pressed or when the user drags left far enough on the last page, and every exit
 * path starts nextIntent and then finishes.
 */
package com.cyvonia.ekd.android.phone.customer.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	private EKDApp app;
	Intent nextIntent;
	private ViewPager viewPager;
	private ViewGroup pagerLayout;
	private ScreenMetrics config;

	/**
	 * Drawable ids in display order; createPages reads indexes 0 through 3, so this array needs at
	 * least four entries.
	 */
	private static final int[] guideImages = new int[] { R.drawable.guide01,
			R.drawable.guide02, R.drawable.guide03, R.drawable.guide04 };
	/**
	 * 当前的页面位置
	 */
	int currentPage;
	/**
	 * 最后一次记录的位置
	 */
	int scrollPosition = -1;
	/**
	 * 最后一次保存的X坐标
	 */
	private int touchStartX = 0;

	/**
	 * Builds one full-size page per image, each with a stretched image; the page at index 3 also
	 * gets a transparent spacer baffleHeight pixels tall, pinned to the bottom, with the enter
	 * button directly above it, so baffleHeight sets the button's distance from the bottom edge.
	 */
	private List createPages(int[] images, int baffleHeight) {
		ArrayList pages = new ArrayList();
		for (int i = 0; i < 4; i++) {
			RelativeLayout pageLayout = new RelativeLayout(this);
			pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			{
				// set the image
				ImageView imageView = new ImageView(this);
				int imageRes = images[i];
				// The purgeable and input-shareable flags let the system reclaim the decoded
				// pixels and decode them again from the resource when needed.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				imageView.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(imageRes), null, opts));
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				pageLayout.addView(imageView);
			}
			if (i == 3) {
				View baffle = new View(this);
				// The fixed id lets the button's ABOVE rule refer to the spacer; it only has to be
				// unique within this page.
				final int baffleId = 1000;
				baffle.setId(baffleId);
				baffle.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams baffleLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, baffleHeight);
				baffleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				baffle.setLayoutParams(baffleLp);
				pageLayout.addView(baffle);

				Button nextBtn = new Button(this);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						config.density, config.edgeHeight);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.ABOVE, baffleId);
				nextBtn.setBackgroundResource(R.drawable.guid_button_n);
				nextBtn.setText("进入");
				nextBtn.setOnTouchListener(new ButtonTouchListener(this, nextBtn));
				nextBtn.setLayoutParams(lp);
				nextBtn.setOnClickListener(new NextClickListener(this));
				pageLayout.addView(nextBtn);
			}
			pages.add(pageLayout);
		}
		return pages;
	}

	@Override
	public void onClick(View v) {
		// Out-of-range page indexes are ignored rather than passed to the pager.
		int pos = (Integer) v.getTag();
		if (pos >= 0 && pos < guideImages.length) {
			viewPager.setCurrentItem(pos);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBX_8888);
		pagerLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.guide_pager_layout, null);

		app = (EKDApp) getApplication();
		// config must be set before createPages runs, because the last page reads its fields for
		// the button size and the spacer height.
		config = app.getScreenInfo();
		// 当前activity跳转时启动的新的activity
		Intent topIntent = getIntent();
		nextIntent = new Intent();
		nextIntent.setClass(this, EKDActivity.class);
		// EKDActivity receives the same extras this screen was opened with.
		nextIntent.putExtras(topIntent);
		getWindowManager().getDefaultDisplay();
		
		setContentView(pagerLayout);
		
		final int[] guideImages = GuideActivity.guideImages;
		final int baffleHeight = config.edgeWidth;
		
		viewPager = (ViewPager) pagerLayout.findViewById(R.id.guide_view_pager);
		viewPager.setAdapter(new GuidePagerAdapter(
				createPages(guideImages, baffleHeight), this));
		viewPager.setCurrentItem(0);
		viewPager.setOnTouchListener(this);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event leaves, so holding the key does not launch EKDActivity
		// repeatedly; the event still goes to the superclass afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			startActivity(nextIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 手指滑动监听
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Leaves when the finger is more than 80 pixels left of where it went down while
				// on page index 3: down at x=300 and a move to x=210 gives 90, which triggers.
				// isFinishing stops later move events of the same drag from launching again.
				if (touchStartX - event.getX() > 80.0F && currentPage == 3 && !isFinishing())
				{
					startActivity(nextIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				touchStartX = (int) event.getX();
				break;
		}
		// Returning false leaves the event unconsumed, so the ViewPager still scrolls.
		return false;
	}

}
