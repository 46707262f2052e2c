/*
 * Drives the verification-code countdown for LoginBindActivity. From countdownSeconds down to 0 it
 * posts message 0 with the remaining-seconds text once per second, and then always posts message
 * 1. Because it sleeps, it blocks whatever thread runs it.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Message;

final class CountdownRunnable implements Runnable {
    CountdownRunnable(LoginBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With countdownSeconds at 60, up to 61 messages (60 down to 0) go out over about 61
        // seconds. Setting countdownFinished ends the loop early, but message 1 is still sent.
        for (int i = activity.countdownSeconds; (i >= 0)
                && (!activity.countdownFinished); i--) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = new StringBuilder(String.valueOf(String.valueOf(i)))
                    .append("秒后可获取验证码").toString();
            activity.handler.sendMessage(msg);
            // An interrupted sleep is swallowed and the countdown continues.
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }

    final LoginBindActivity activity;
}
