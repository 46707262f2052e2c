/*
 * Switches the fragment to the tab index in message.what. It always refreshes the remind count;
 * for a new tab it resets images, reloads the list from offset 0 and updates currentType and the
 * tab bar.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler2 extends Handler {
	final MyExpressesFragment owner;
	RefreshHandler2(MyExpressesFragment owner){
		this.owner=owner;
	}
	 @Override
	 public final void handleMessage(Message message) {
	        owner.activity.loadRemindCount();
	        // Same tab: stop after the remind count.
	        while (owner.currentType == message.what) {
	            return;
	        }
	        owner.imageLoadManager.reset();
	        owner.reloadData(false, owner.currentType, message.what);
	        owner.currentType = message.what;
	        owner.expressTabBar.selectTab(owner.currentType);
	    }
}
