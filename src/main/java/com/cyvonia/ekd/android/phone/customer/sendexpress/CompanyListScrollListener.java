/*
 * Pauses the activity's image loader while the company list is dragged or flung, and resumes it
 * once scrolling stops. On resume it limits loading to the rows on screen. It reads the activity's
 * list view, its image loader and the company list that the activity holds statically.
 */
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
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        // A fling or a finger drag pauses loading so rows passing by quickly start no fetches.
        // Other scroll states leave the loader as it is.
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_FLING:
            Logger.log("respone companyListItem", "SCROLL_STATE_FLING");
            activity.imageLoader.setPaused(true);
            break;
        case OnScrollListener.SCROLL_STATE_IDLE:// 屏幕停止滚动
            Logger.log("respone companyListItem", "SCROLL_STATE_IDLE");
            int firstVisibleItem = activity.listView.getFirstVisiblePosition();
            int lastVisibleItem = activity.listView.getLastVisiblePosition();
            // The range end is capped at the last index of the company list. For example, with 10
            // companies and a last visible position of 12, loading stops at index 9. With an empty
            // list the end becomes -1.
            int lastItem = lastVisibleItem >= LimitableCompanyActivity.companyList.size()?
                    LimitableCompanyActivity.companyList.size() - 1:lastVisibleItem;
            activity.imageLoader.setLoadRange(firstVisibleItem, lastItem);
            activity.imageLoader.setPaused(false);
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指拖动滚动
            Logger.log("respone companyListItem", "SCROLL_STATE_TOUCH_SCROLL");
            activity.imageLoader.setPaused(true);
            break;
        default:
            break;
        }
    }
}
