/*
 * Pauses image loading while the list is being dragged or flung. Once scrolling stops, it resumes
 * loading for the rows on screen, using the fragment's listView, dataList and image loader.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.widget.AbsListView;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

//用来切换图片的加载，停止图片加载时间大大节省
final class ScrollListener implements android.widget.AbsListView.OnScrollListener {
	final MyExpressesFragment owner;
	ScrollListener(MyExpressesFragment owner){
		this.owner=owner;
	}
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	
    };

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Logger.log("respone myexpressItem", "SCROLL_STATE_IDLE");
                int start = owner.listView.getFirstVisiblePosition();
                int end = owner.listView.getLastVisiblePosition();
                // Clamps the range to the last data index: last visible position 5 with 4 items
                // gives end 3, and an empty list gives -1.
                if (end >= owner.dataList.size()) {
                    end = owner.dataList.size() - 1;
                }
                owner.imageLoadManager.setLoadRange(start, end);
                owner.imageLoadManager.setPaused(false);
            break;

            case SCROLL_STATE_TOUCH_SCROLL:
                Logger.log("respone myexpressItem", "SCROLL_STATE_TOUCH_SCROLL");
                owner.imageLoadManager.setPaused(true);
            break;
            // 手指做了抛的动作（手指离开屏幕前，用力划了一下屏幕
            case SCROLL_STATE_FLING:
                Logger.log("respone myexpressItem", "SCROLL_STATE_FLING");
                owner.imageLoadManager.setPaused(true);
            break;
        }
    };
}
