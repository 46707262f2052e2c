/*
 * Turns the XListView's pull-to-refresh and load-more gestures into page loads on the fragment,
 * setting the flag that AttentResultHandler reads.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import com.cyvonia.ekd.android.phone.customer.util.xlistview.ListViewListener;

final class ListViewRefreshListener implements ListViewListener {
    private final ExpressAttentFragment fragment;

    ListViewRefreshListener(ExpressAttentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing=true;
        // Refresh always restarts at offset 0.
        fragment.pageIndex=0;
        fragment.loadPage(fragment.pageIndex*20);
    }
    @Override
    public void onLoadMore() {
        fragment.loadingMore=true;
        // Incremented before the offset is computed, so the first load-more requests offset 20,
        // the next 40.
        fragment.pageIndex++;
        fragment.loadPage(fragment.pageIndex*20);
    }
}
