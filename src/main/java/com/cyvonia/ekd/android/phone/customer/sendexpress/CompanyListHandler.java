/*
 * Main-thread handler for the company screen. Code 13715 shows msg.obj as a toast. Code 2 reads
 * "position" from the data bundle and asks the adapter to reload that row's logo. Other codes do
 * nothing beyond the base handler.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class CompanyListHandler extends Handler {
	final LimitableCompanyActivity activity;

	private CompanyListHandler(LimitableCompanyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 13715:
			LimitableCompanyActivity.showToast(activity, msg.obj.toString());
			break;

		case 2:

			Bundle bundle = msg.getData();
			if (bundle != null) {
				bundle.getString("company_id");
				int position = bundle.getInt("position");
				// This relies on activity.adapter, which CompanyListTask assigns only when the
				// company list is not empty.
				activity.adapter.refreshLogo(position);
			}
			break;
		}
	}

	CompanyListHandler(LimitableCompanyActivity limitablecompanyactivity,
			byte marker) {
		this(limitablecompanyactivity);
	}
}
