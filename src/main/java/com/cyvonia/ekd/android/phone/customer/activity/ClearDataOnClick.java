/*
 * Dialog button handler that wipes local state before ending the app. It clears the backup data
 * source, marks the app as not authorized and saves an empty company list. It then finishes all
 * activities tracked by ActivityManager and kills the process, in that order, after the state
 * changes.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.cyvonia.ekd.android.phone.customer.util.ActivityManager;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

final class ClearDataOnClick implements DialogInterface.OnClickListener {
    ClearDataOnClick(EKDActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        AddressInfo2 emptyDataSource = null;
        activity.app.setBackupDataSource(emptyDataSource);
        activity.app.setAuthorized(false);

        List<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
        activity.app.saveCompanyList(newList, false);
        ActivityManager.finishAll();
        ActivityManager.killProcess();
    }

    private final EKDActivity activity;
}
