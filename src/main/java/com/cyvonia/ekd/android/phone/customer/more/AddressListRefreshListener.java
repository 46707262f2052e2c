/*
 * Connects the pull list's gestures to AddressListActivity: pull-to-refresh reloads the addresses
 * through loadAddressList, while a load-more request only switches load-more off again.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import com.cyvonia.ekd.android.phone.customer.util.xlistview.ListViewListener;

final class AddressListRefreshListener implements ListViewListener {

	final AddressListActivity activity;

	private AddressListRefreshListener(AddressListActivity activity) {
		
		this.activity = activity;
	}

	AddressListRefreshListener(AddressListActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	public final void onRefresh() {
		activity.loadAddressList();
	}

	@Override
	public final void onLoadMore() {
		activity.listView.setPullLoadEnable(false);
	}

}
