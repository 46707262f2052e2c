/*
 * Same store logic on its own file, so clearing the settings store leaves these entries untouched.
 */
package com.cyvonia.ekd.android.phone.customer.store;

import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;

/**
 * 本地地址簿，存在单独的文件中（清除设置时保留）
 */
public class AddressStore extends PreferenceStore {

	public AddressStore() {
		super("ekd_address.properties");
	}
}
