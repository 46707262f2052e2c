/*
 * Countdown that runs on its own thread for UserIndentityActivity. Starting from countdownSeconds,
 * it sends message 0 with text such as "60秒后可获取" once per second. It sends message 1 when the loop
 * ends.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Message;

final class UserIdentityCountdownRunnable implements Runnable {
    final UserIndentityActivity activity;
    
    private UserIdentityCountdownRunnable(UserIndentityActivity identity) {
        super();
        this.activity = identity;
    }

    UserIdentityCountdownRunnable(UserIndentityActivity identity, byte flag) {
        this(identity);
    }

    @Override
    public final void run() {
        int countdown = activity.countdownSeconds;
        // The loop stops early once canGetCode becomes true. With countdownSeconds 3 it sends 3,
        // 2, 1, 0: four messages over about four seconds.
        while (countdown >= 0 && !activity.canGetCode) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = (new StringBuilder(String.valueOf(countdown))).append("秒后可获取").toString();
            activity.handler.sendMessage(msg);
            countdown--;
            try {
                // The sleep blocks only this worker thread; an exception is swallowed and the loop
                // carries on.
                Thread.sleep(1000L);
            } catch (Exception exception) {
            }
        }
        Message message2 = new Message();
        message2.what = 1;
        activity.handler.sendMessage(message2);
    }
}
