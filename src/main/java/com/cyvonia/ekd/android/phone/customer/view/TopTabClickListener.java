package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

/**
 * 顶部导航按钮单击事件
 */
final class TopTabClickListener implements View.OnClickListener {
    int index = 0;
    final TopTabBar bar;

    public TopTabClickListener(TopTabBar bar, int which) {
        this.bar = bar;
        index = which;
    }

    @Override
    public final void onClick(View v) {// notify the handler that user has switched tab
        // The message code is the tab index into titles, with no object attached.
        bar.handler.sendEmptyMessage(index);
    }

}
