/*
 * Completes a tab switch postponed by TabSwitchHandler. It hides the current page and title bar
 * and shows the ones at the handler's pendingTab. It then stores that index as
 * EKDActivity.currentTab and selects it in the tab bar.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class DelayedTabSwitchRunnable implements Runnable {
	final TabSwitchHandler parent;

	DelayedTabSwitchRunnable(TabSwitchHandler parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		FragmentTransaction transaction = this.parent.activity.fragmentManager.beginTransaction();
		transaction.hide(this.parent.activity.pages[this.parent.activity.currentTab]);
		transaction.show(this.parent.activity.pages[this.parent.pendingTab]);
		transaction.commitAllowingStateLoss();
		this.parent.activity.pages[this.parent.activity.currentTab].onHide();
		this.parent.activity.pages[this.parent.pendingTab].onShow();
		this.parent.activity.titleLayouts[this.parent.activity.currentTab].setVisibility(View.GONE);
		this.parent.activity.titleLayouts[this.parent.pendingTab].setVisibility(View.VISIBLE);
		// currentTab changes only after the hide calls, because they use the old index to find the
		// page that is leaving view.
		this.parent.activity.currentTab = this.parent.pendingTab;
		this.parent.activity.tabBar.selectTab(this.parent.activity.currentTab);
	}
}
