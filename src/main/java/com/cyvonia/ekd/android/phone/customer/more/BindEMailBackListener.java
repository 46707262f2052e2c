/*
 * Handles the back button for BindSecEMail: it shows a short toast and then finishes the activity.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;
import android.widget.Toast;

final class BindEMailBackListener implements View.OnClickListener{

	final BindSecEMail activity;
	
	BindEMailBackListener(BindSecEMail activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity, "点击了返回按钮……", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
	
}
