/*
 * Abstract fragment base: subclasses must supply refresh, may override the empty onHide and onShow
 * hooks, and inherit an items map.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Description : 基本空fragment
 */
public abstract class BaseFragment extends Fragment {

	protected HashMap items = new HashMap();

	public abstract void refresh();

	public void onHide() {
	}

	public void onShow() {
	}

}
