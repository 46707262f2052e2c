/*
 * Shows a list of photos as swipeable full-screen pages and, when the user leaves, hands the
 * current photo position back to the screen that opened it. onCreate reads the photo list, page
 * type and starting positions from the launching intent. It then sizes the title bar from the
 * app's screen metrics and wires up the pager adapter, page-change listener, back button and
 * handler, each given this activity. The back key and the title button both end in
 * finishWithResult, which uses pageType to choose which positions to return.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.util.photoview.HackyViewPager;

import java.util.ArrayList;

public class PhotoViewPagerActivity extends FragmentActivity {
    
    private ImageView titleLeftButton = null;

    TextView titleView = null;
    ViewPager viewPager = null;
    private EKDApp app = null;
    private ScreenMetrics screenMetrics = null;
    Handler handler = null;
    /** 照片页的点击监听 */
    View.OnClickListener fragmentListener = null;
    private RelativeLayout titleLayout = null;
    private ArrayList imageList = null;
    /**
     * Read from the intent with a default of 0, and only echoed back in the result, never changed
     * in the code shown.
     */
    private int listViewPosition = 0;
    int photoPosition = 0;
    /**
     * Chosen by the launcher (default 21); it decides which extras finishWithResult returns.
     */
    private int pageType;
    
    final void finishWithResult() {
        // 回传的数据
        Intent data = new Intent();
        // 页面类型
        data.putExtra("type", pageType);
        
        // Types 21 and 22 return both positions and type 23 returns only the photo position. Any
        // other type skips setResult, so the caller receives the default cancelled result.
        switch (pageType) {
        case 21:
            // 回传当前的列表位置和照片位置
            data.putExtra("listview_position", listViewPosition);
            data.putExtra("photo_position", photoPosition);

            setResult(Activity.RESULT_OK, data);

            break;
        case 22:
            // 回传当前的列表位置和照片位置
            data.putExtra("listview_position", listViewPosition);
            data.putExtra("photo_position", photoPosition);

            setResult(Activity.RESULT_OK, data);
            break;
        case 23:
            // 回传当前的照片位置
            data.putExtra("photo_position", photoPosition);

            setResult(Activity.RESULT_OK, data);
            break;
        default:
            break;
        }
        
        // overridePendingTransition must follow finish so that the slide-right animation replaces
        // the default exit animation.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        
    }

    // 照片下载完成后刷新页面
    final void initPhoto(String picName) {
        // Every page is refreshed through the adapter; picName is not consulted.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    // 显示短时提示
    static void showToast(PhotoViewPagerActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of the back key is handled, so holding the key does not finish
        // twice. Returning true blocks the default back handling, which would finish without
        // setting a result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            
            finishWithResult();
            
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoviewpager);
        
        // 应用配置
        app = (EKDApp) getApplication();

        // 屏幕信息
        screenMetrics = app.getScreenInfo();

        handler = new PhotoHandler(this);

        // 照片列表
        Intent intent = getIntent();
        if (intent != null) {
            // A missing list becomes an empty one, so the adapter count is then 0.
            imageList = (ArrayList) intent.getSerializableExtra("imgList");
            if (imageList == null) {
                imageList = new ArrayList();
            }

            pageType = intent.getIntExtra("type", 21);
            
            photoPosition = intent.getIntExtra("photo_position", 0);
            listViewPosition = intent.getIntExtra("listview_position", 0);
        }

        titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
        titleView = (TextView) findViewById(R.id.title_center);

        titleLayout = (RelativeLayout) findViewById(R.id.title);
        // The metrics are in pixels and are applied before first layout, so no extra layout
        // request is needed.
        titleLayout.getLayoutParams().height = screenMetrics.gapUnit;

        titleLeftButton.getLayoutParams().height = screenMetrics.gapUnitSmall;
        titleLeftButton.getLayoutParams().width = screenMetrics.gapUnitLarge;
        titleLeftButton.setOnClickListener(new PhotoBackListener(this));

        // 照片浏览
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this,
                getSupportFragmentManager(),
                imageList);
        viewPager.setAdapter(pagerAdapter);

        // 标题
        String title = getString(R.string.viewpager_indicator, 1, viewPager
                .getAdapter().getCount());
        titleView.setText(title);

        // 页切换监听
        PhotoPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // 指定起始页号
        viewPager.setCurrentItem(photoPosition);
    }
}
