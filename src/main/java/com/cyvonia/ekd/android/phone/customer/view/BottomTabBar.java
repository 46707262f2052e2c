/*
 * A horizontal bottom navigation bar with four icon tabs. The constructor only records the normal
 * and selected icon ids for each tab. layoutTabs must then run once to inflate the tabs, size
 * their icons by screen density and attach a BottomTabClickListener to each. A click posts the
 * tab's index to the shared Handler. selectTab swaps icons and clickability from currentIndex to
 * the chosen tab. Multi-finger touches are intercepted before they reach the tabs.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 底部导航菜单
 */
public final class BottomTabBar extends LinearLayout {

    /**
     * Colour with alpha 0, used to clear a deselected tab's background.
     */
    static int transparent = Color.argb(0, 0, 0, 0);

    // 布局填充器
    LayoutInflater inflater = null;

    // 菜单tab数量
    private int tabCount = 4;

    // view组件数组
    RelativeLayout[] tabViews = new RelativeLayout[tabCount];

    // 一般状态的图标
    int[] normalIcons = new int[tabCount];

    // 选中状态的图标
    int[] selectedIcons = new int[tabCount];

    // 上下文对象
    Context context = null;

    // 事件处理器
    Handler handler = null;

    // 当前选中的索引
    int currentIndex = 0;

    /**
     * No tab views exist until layoutTabs runs; until then getSecondTab returns null and selectTab
     * throws NullPointerException.
     */
    public BottomTabBar(Context context, Handler handler) {
        super(context);
        this.context = context;

        inflater = LayoutInflater.from(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.bottombar_bg);

        this.handler = handler;

        // 初始化默认显示图标
        normalIcons[0] = R.drawable.bottom_01_n;
        normalIcons[1] = R.drawable.bottom_02_n;
        normalIcons[2] = R.drawable.bottom_03_n;
        normalIcons[3] = R.drawable.bottom_04_n;

        // Index i in selectedIcons and normalIcons belongs to the same tab i.
        selectedIcons[0] = R.drawable.bottom_01_a;
        selectedIcons[1] = R.drawable.bottom_02_a;
        selectedIcons[2] = R.drawable.bottom_03_a;
        selectedIcons[3] = R.drawable.bottom_04_a;
    }

    /**
     * 修改特定tab的图片
     */
    private static void setTabIcon(RelativeLayout tab, int icon) {
        ((ImageView) tab.findViewById(R.id.tab_image)).setImageResource(icon);
    }

    /** 返回第二个tab的view对象 */
    public final View getSecondTab() {
        // Returns null if layoutTabs has not been called yet.
        return tabViews[1];
    }

    /**
     * 创建底部导航按钮
     */
    public final void layoutTabs(float density) {
        // 每个tab平分宽度
        LinearLayout.LayoutParams tabLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width with weight 1 on every tab splits the bar into equal widths. One
        // params object is shared by all four tabs.
        tabLayout.weight = 1;

        // tabCount is fixed at 4, and the arrays were sized from it when the object was created. A
        // different count also needs matching icon entries and addView calls.
        for (int i = 0; i < tabCount; ++i) {
            // 从layout xml中添加tab
            tabViews[i] = (RelativeLayout) inflater.inflate(R.layout.bottom_tab_widget_view, null);

            // 调整icon大小
            ImageView tabImage = (ImageView) tabViews[i].findViewById(R.id.tab_image);
            // Sizes are given in density-independent units. With density 2.0 the icon becomes 180
            // pixels high and 280 wide.
            tabImage.getLayoutParams().height = (int) (90 * density);
            tabImage.getLayoutParams().width = (int) (140 * density);

            tabViews[i].setLayoutParams(tabLayout);
            // Each listener keeps its own index i, which becomes the message code the handler
            // receives.
            tabViews[i].setOnClickListener(new BottomTabClickListener(BottomTabBar.this, i));

            // Tab 0 starts with its selected icon and is not clickable, matching the initial
            // currentIndex of 0.
            if (i != 0) {
                setTabIcon(tabViews[i], normalIcons[i]);
            } else {
                // pre select first tab
                tabViews[i].setClickable(false);
                setTabIcon(tabViews[i], selectedIcons[i]);
            }
        }

        // 添加tab
        addView(tabViews[0]);
        // Tabs are added in index order, so tab 0 is leftmost.
        addView(tabViews[1]);
        addView(tabViews[2]);
        addView(tabViews[3]);
    }

    /**
     * 选中指定tab
     */
    public final void selectTab(int which) {
        // deselect current
        tabViews[currentIndex].setBackgroundColor(transparent);
        // which must be 0 to 3. The previous tab is cleared and reset to its normal icon before
        // the new one is marked.
        setTabIcon(tabViews[currentIndex], normalIcons[currentIndex]);

        // select new
        setTabIcon(tabViews[which], selectedIcons[which]);
        // The chosen tab is made non-clickable, so tapping it again sends no message. The previous
        // tab is then made clickable again.
        tabViews[which].setClickable(false);
        tabViews[currentIndex].setClickable(true);

        currentIndex = which;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for two or more pointers takes the gesture away from the child tabs.
        // Single-finger touches get default handling.
        if (ev.getPointerCount() > 1) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
