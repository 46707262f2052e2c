package com.cyvonia.ekd.android.phone.customer.activity;

import android.support.v4.app.FragmentTransaction;

final class DelayedTabSwitchRunnable implements Runnable {
	final TabSwitchHandler parent;

	DelayedTabSwitchRunnable(TabSwitchHandler parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		FragmentTransaction transaction = this.parent.activity.fragmentManager.beginTransaction();
		transaction.hide(this.parent.activity.pages[this.parent.activity.badgeCount]);
		transaction.show(this.parent.activity.pages[this.parent.pendingTab]);
		transaction.commitAllowingStateLoss();
		this.parent.activity.pages[this.parent.activity.badgeCount].onHide();
		this.parent.activity.pages[this.parent.pendingTab].onShow();
		this.parent.activity.titleLayouts[this.parent.activity.badgeCount].setVisibility(8);
		this.parent.activity.titleLayouts[this.parent.pendingTab].setVisibility(0);
		this.parent.activity.badgeCount = this.parent.pendingTab;
		this.parent.activity.tabBar.selectTab(this.parent.activity.badgeCount);
	}
}
