/*
 * Dispatches EKDActivity's UI messages. Code 100 finishes the activity, 0 updates the tab badge,
 * and 101 refreshes the express fragment and its current view. Other codes do nothing.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class EkdActivityHandler extends Handler {
    EkdActivityHandler(EKDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 100: {
            activity.finish();
            break;
        }

        case 0: {
            // Message 0 must carry a Bundle in obj with "trackingrec" and "waitingratecount"; any
            // other obj type makes this cast throw.
            Bundle bundle = (Bundle) msg.obj;
            boolean trackingRec = bundle.getBoolean("trackingrec");
            int recCount = bundle.getInt("waitingratecount");
            activity.updateTabBadge(recCount, trackingRec);
            break;
        }
        case 101: {
            activity.expressFragment.refresh();
            activity.expressFragment.refreshCurrent();
            break;
        }

        default:
            break;
        }
    }

    final EKDActivity activity;
}
