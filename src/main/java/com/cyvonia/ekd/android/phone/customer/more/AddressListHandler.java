/*
 * Applies address list updates to AddressListActivity by message code: 1 shows the progress view,
 * 2 hides it, and 3 removes a deleted entry and refreshes the list.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class AddressListHandler extends Handler {
	final AddressListActivity activity;
	
	AddressListHandler(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	switch(msg.what){
		case 1:{
			CommonUtils.showProgress(activity, activity.progressView);
			break;
		}
		case 2:{
			CommonUtils.hideView(activity.progressView);
			break;
		}
		case 3:{
			// msg.obj holds the position of the deleted address
			int pos = (Integer) msg.obj;
			activity.addresses.remove(pos);
			// The shortened list is saved before the view changes. When the list is empty the
			// no-data layout is shown. The adapter is created on first use or otherwise given the
			// new list.
			activity.app.saveAddressList(activity.addresses);

			
			//无数据代码
			if(activity.addresses.size()==0){
				activity.noDataLayout.setVisibility(View.VISIBLE);
				}
			
			if(activity.adapter==null){
				activity.adapter = new AddressListAdapter(activity,activity.addresses,activity.callback,activity.type);
				activity.listView.setAdapter(activity.adapter);
				activity.listView.stopRefresh();
			}else{
				activity.adapter.setItems(activity.addresses);
				activity.listView.stopRefresh();
			}
			break;
		}
	}
}
		
}
