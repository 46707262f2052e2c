/*
 * Ties image loading to the list's scroll state. While the user drags or flings, the adapter's
 * ImageLoader is paused. Once scrolling stops, the loader gets the range of visible rows and
 * resumes.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.AbsListView;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

final class ExpressScrollListener implements AbsListView.OnScrollListener {
	final ExpressListAdapter owner;

	ExpressScrollListener(ExpressListAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Position changes during a scroll need no handling; only changes of scroll state matter here.
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int firstVisibleItem;
		int lastVisibleItem;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			Logger.log("respone expressItem", "SCROLL_STATE_IDLE");
			firstVisibleItem = owner.listView.getFirstVisiblePosition();
			lastVisibleItem = owner.listView.getLastVisiblePosition();

			// The last visible position can reach or pass the adapter's count, so it is clamped to
			// the last item index before being passed on.
			if (lastVisibleItem >= owner.getCount())
				lastVisibleItem = owner.getCount() - 1;

			owner.imageLoader.setLoadRange(firstVisibleItem,lastVisibleItem);
			// The range is set before unpausing, so the loader resumes with the current visible
			// rows.
			owner.imageLoader.setPaused(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.log("respone expressItem", "SCROLL_STATE_TOUCH_SCROLL");
			owner.imageLoader.setPaused(true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			Logger.log("respone expressItem", "SCROLL_STATE_FLING");
			owner.imageLoader.setPaused(true);
		}
	}
}
