package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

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
		if (this.pendingMessage.what == 0 && this.activity.badgeCount != 0) {
			this.activity.expressFragment.refresh();
		} else if (this.pendingMessage.what == 1 && this.activity.badgeCount != 1) {
			this.activity.orderFragment.reloadData(true, 0, 0);
		}
		this.activity.loadRemindCount();
		if (this.activity.pages[this.activity.badgeCount].isVisible()) {
			FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
			transaction.hide(this.activity.pages[this.activity.badgeCount]);
			transaction.show(this.activity.pages[this.pendingMessage.what]);
			transaction.commitAllowingStateLoss();
			this.activity.pages[this.activity.badgeCount].onHide();
			this.activity.pages[this.pendingMessage.what].onShow();
			this.activity.titleLayouts[this.activity.badgeCount].setVisibility(8);
			this.activity.titleLayouts[this.pendingMessage.what].setVisibility(0);
			this.activity.badgeCount = this.pendingMessage.what;
			this.activity.tabBar.selectTab(this.activity.badgeCount);
			return;
		}
		this.pendingTab = this.pendingMessage.what;
		new Handler().postDelayed(new DelayedTabSwitchRunnable(this), 800);
	}
}
