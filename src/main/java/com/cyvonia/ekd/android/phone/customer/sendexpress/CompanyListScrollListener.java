package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

final class CompanyListScrollListener implements OnScrollListener {

    final LimitableCompanyActivity activity;

    CompanyListScrollListener(LimitableCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int first, int visible, int total) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView,
            int paramInt) {
        switch (paramInt) {
        case OnScrollListener.SCROLL_STATE_FLING:
            Logger.log("respone companyListItem", "SCROLL_STATE_FLING");
            activity.syncManager.setPaused(true);
            break;
        case OnScrollListener.SCROLL_STATE_IDLE:// 屏幕停止滚动
            Logger.log("respone companyListItem", "SCROLL_STATE_IDLE");
            int i = activity.listView.getFirstVisiblePosition();
            int j = activity.listView.getLastVisiblePosition();
            int k = j >= LimitableCompanyActivity.companyList.size()?
                    LimitableCompanyActivity.companyList.size() - 1:j;
            activity.syncManager.setLoadRange(i, k);
            activity.syncManager.setPaused(false);
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指拖动滚动
            Logger.log("respone companyListItem", "SCROLL_STATE_TOUCH_SCROLL");
            activity.syncManager.setPaused(true);
            break;
        default:
            break;
        }
    }
}
