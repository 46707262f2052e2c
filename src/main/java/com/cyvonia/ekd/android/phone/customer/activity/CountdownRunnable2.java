/*
 * Countdown loop that runs off the main thread for the bind screen. About once a second it sends
 * message 0 with the remaining seconds as text, then sends message 1 when the loop ends.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Message;

final class CountdownRunnable2 implements Runnable {

    private CountdownRunnable2(BindActivity activity) {
        this.activity = activity;
    }

    CountdownRunnable2(BindActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        // The loop stops early once canSendCode is true. For example, countdownSeconds 60 yields
        // up to 61 messages, counting 60 down to 0, before message 1.
        for (int i = activity.countdownSeconds; i >= 0 && !activity.canSendCode; i--) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = String.valueOf(i) + "秒后可获取";
            activity.handler.sendMessage(msg);

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }

    final BindActivity activity;
}
