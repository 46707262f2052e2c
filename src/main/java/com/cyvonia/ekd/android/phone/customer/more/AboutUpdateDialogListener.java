/*
 * Handles the download button of the update dialog: stores noupdatedialog as false, starts an
 * AppUpdater on the activity's updateUrl, then dismisses the dialog.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.DialogInterface;

import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.update.AppUpdater;

/**
 * 升级提示事件监听器
 */
final class AboutUpdateDialogListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;

	private AboutUpdateDialogListener(AboutActivity activity) {
		this.activity = activity;
	}

	AboutUpdateDialogListener(AboutActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new PreferenceStore().save(activity, 
											"noupdatedialog", "false");
		AppUpdater updater = new AppUpdater(activity);
		// updateUrl is set by AboutVersionCheckTask before the dialog carrying this listener is
		// shown.
		updater.startUpdate(activity.updateUrl);
		dialog.dismiss();
	}

}
