/*
 * Undoes a failed push-setting change. On message -1 it flips pendingFlag back, sets the
 * receive-push switch and the app flag to match, and shows a retry toast. Other codes are ignored.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SwitchFailureHandler extends Handler {
    final MoreFragment owner;

    SwitchFailureHandler(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case -1:
                // 设置失败，恢复开关状态
                owner.pendingFlag = !owner.pendingFlag;
                owner.receivePushSwitch.setChecked(owner.pendingFlag);
                owner.app.setAvailable(owner.pendingFlag);

                Toast.makeText(owner.context, "推送设置失败，请稍后重试", Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
        }
    }
}
