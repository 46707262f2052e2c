/*
 * Switches EKDActivity to the tab whose index arrives as msg.what, after reloading that tab's data
 * and the remind count. When the current page is visible, the fragments and title bars swap at
 * once. Otherwise the target is kept in pendingTab, and DelayedTabSwitchRunnable does the same
 * swap 800 ms later.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class TabSwitchHandler extends Handler {
	int pendingTab;
	private Message pendingMessage;
	final EKDActivity activity;

	TabSwitchHandler(EKDActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		this.pendingMessage = message;
		// Only tabs 0 and 1 reload here, and only when coming from another tab. For example, a
		// message with what 1 while tab 1 is shown skips reloadData.
		if (this.pendingMessage.what == 0 && this.activity.currentTab != 0) {
			this.activity.expressFragment.refresh();
		} else if (this.pendingMessage.what == 1 && this.activity.currentTab != 1) {
			this.activity.orderFragment.reloadData(true, 0, 0);
		}
		this.activity.loadRemindCount();
		if (this.activity.pages[this.activity.currentTab].isVisible()) {
			FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
			transaction.hide(this.activity.pages[this.activity.currentTab]);
			transaction.show(this.activity.pages[this.pendingMessage.what]);
			transaction.commitAllowingStateLoss();
			this.activity.pages[this.activity.currentTab].onHide();
			this.activity.pages[this.pendingMessage.what].onShow();
			this.activity.titleLayouts[this.activity.currentTab].setVisibility(View.GONE);
			this.activity.titleLayouts[this.pendingMessage.what].setVisibility(View.VISIBLE);
			this.activity.currentTab = this.pendingMessage.what;
			this.activity.tabBar.selectTab(this.activity.currentTab);
			return;
		}
		this.pendingTab = this.pendingMessage.what;
		new Handler().postDelayed(new DelayedTabSwitchRunnable(this), 800);
	}
}
