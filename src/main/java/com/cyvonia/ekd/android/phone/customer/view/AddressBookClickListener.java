/*
 * Click listener that starts the settings screen given by NetworkChecker.getSettingsIntent(),
 * through the owning ExpressListFragment's context; onCreate attaches it to that fragment's
 * network-setting button.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

/**
 * 网络设置按钮点击监听器
 */
final class AddressBookClickListener implements View.OnClickListener {

	final ExpressListFragment owner;

	AddressBookClickListener(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
		owner.context.startActivity(NetworkChecker.getSettingsIntent());
    }
}
