/*
 * A horizontal top navigation bar with one text tab per title passed in. The constructor sizes the
 * tab array from the titles. layoutTabs must then run once to inflate each tab, set its title and
 * attach a TopTabClickListener that posts the tab's index to the shared Handler. selectTab moves
 * the highlight, which is darker text and a visible status line, from currentIndex to the chosen
 * tab. Multi-finger touches are intercepted.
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
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 顶部导航菜单
 */
public final class TopTabBar extends LinearLayout {

    /**
     * Colour with alpha 0, used to clear a deselected tab's background.
     */
    static int transparent = Color.argb(0, 0, 0, 0);

    // 布局填充器
    LayoutInflater inflater = null;

    // 菜单tab数量
    private int tabCount;

    // view组件数组
    RelativeLayout[] tabViews;

    /**
     * Tab i shows titles[i].
     */
    String[] titles;

    // 上下文对象
    Context context = null;

    // 事件处理器
    Handler handler = null;

    // 当前选中的索引
    int currentIndex = 0;

    /**
     * 顶部导航构造器
     */
    public TopTabBar(Context context, Handler handler, String[] titles) {
        super(context);
        this.titles = titles;
        // The tab count follows the titles. A null array throws here, and an empty array gives a
        // bar with no tabs.
        tabCount = titles.length;
        tabViews = new RelativeLayout[tabCount];
        this.context = context;
        inflater = LayoutInflater.from(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.parseColor("#E6E6E6"));

        this.handler = handler;
    }

    /**
     * 设置特定tab的状态
     */
    private static void setTabState(RelativeLayout tab, String title, boolean selected) {
        // Each call rewrites the title as well as the colours.
        TextView titleView = (TextView) tab.findViewById(R.id.tab_name);
        titleView.setText(title);

        ImageView statusLine = (ImageView) tab.findViewById(R.id.tab_status_line);
        // INVISIBLE keeps the status line's space in the layout, so selecting a tab does not
        // change its height.
        if (selected) {
            titleView.setTextColor(Color.parseColor("#505050"));
            statusLine.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(Color.parseColor("#A1A1A1"));
            statusLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 创建顶部导航按钮
     */
    public final void layoutTabs() {
        // 每个tab平分宽度
        LinearLayout.LayoutParams tabLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 on shared params splits the width equally; three titles each get a third.
        tabLayout.weight = 1;

        for (int i = 0; i < tabCount; ++i) {
            // 从layout xml中添加tab
            tabViews[i] = (RelativeLayout) inflater.inflate(R.layout.top_tab_widget_view, null);
            tabViews[i].setLayoutParams(tabLayout);
            tabViews[i].setOnClickListener(new TopTabClickListener(TopTabBar.this, i));

            // Tab 0 starts highlighted, matching the initial currentIndex of 0. No tab is made
            // non-clickable here.
            if (i != 0) {
                setTabState(tabViews[i], titles[i], false);
            } else {
                setTabState(tabViews[i], titles[i], true);
            }
        }

        // 添加tab
        for (int i = 0; i < tabCount; ++i)
            addView(tabViews[i]);
    }

    /**
     * 选中指定tab
     */
    public final void selectTab(int which) {
        // deselect current
        tabViews[currentIndex].setBackgroundColor(transparent);
        // which must be between 0 and tabCount - 1.
        setTabState(tabViews[currentIndex], titles[currentIndex], false);

        // select new
        setTabState(tabViews[which], titles[which], true);
        // Only the previous tab's clickability is set, so the current tab stays clickable and
        // tapping it again still sends its index.
        tabViews[currentIndex].setClickable(true);

        currentIndex = which;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for two or more pointers takes the gesture away from the tabs.
        if (ev.getPointerCount() > 1) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
