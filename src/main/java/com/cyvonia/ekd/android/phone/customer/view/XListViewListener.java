/*
 * Turns pull-to-refresh and load-more gestures into requests for the current tab, setting the
 * flags onDataLoaded uses to replace or extend the list.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import com.cyvonia.ekd.android.phone.customer.util.xlistview.ListViewListener;

//给XListView设置监听函数
final class XListViewListener implements ListViewListener{
	final MyExpressesFragment owner;
	private XListViewListener(MyExpressesFragment owner){
		this.owner=owner;
	}
	XListViewListener(MyExpressesFragment owner, byte b){
		this(owner);
	}
	@Override
	public final void onRefresh() {
        
		owner.refreshing = true;
		owner.pageIndex = 0;
		owner.requestData(owner.currentType, 0);
		 
	}
	
	@Override
	public final void onLoadMore() {
		owner.loadingMore = true;
		owner.pageIndex += 1;
		// Pages hold 20 items: the second load more gives pageIndex 2 and offset 40.
		owner.requestData(owner.currentType, owner.pageIndex * 20);
	}
}
