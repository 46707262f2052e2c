/*
 * Dialog button listener that opens the settings screen supplied by the app's network checker,
 * fading it in while the current screen holds.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.R;

final class RegisterLoginClickListener implements android.content.DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterLoginClickListener(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.context.startActivity(activity.ekdApp.networkChecker.getSettingsIntent());
    // Called right after startActivity so that the fade and hold animations apply to this launch.
    activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

}
