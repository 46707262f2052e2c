/*
 * When the password-reset error dialog's button is pressed, sends messages 1 and then 3 to
 * SetNewPwdActivity's handler, which it reaches through the task.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class SetNewPwdRetryListener implements DialogInterface.OnClickListener {
    final SetNewPwdResponseTask task;

    SetNewPwdRetryListener(SetNewPwdResponseTask task) {
        super();

        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.activity.handler.sendEmptyMessage(1);
        task.activity.handler.sendEmptyMessage(3);
    }
}
