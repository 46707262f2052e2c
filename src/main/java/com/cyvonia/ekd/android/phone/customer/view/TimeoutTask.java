/*
 * Timer task that, when it fires, sends message 1 to the owner's handler, then cancels the shared
 * timer and clears both timer fields.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final MapZoomListener owner;

    TimeoutTask(MapZoomListener mapZoomListener) {
        this.owner = mapZoomListener;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 1;
        // Sending through the handler moves the work off the timer thread and onto the handler's
        // looper thread.
        this.owner.owner.handler.sendMessage(message);
        // Cancelling from inside the task lets this run finish, and the nulled fields keep no
        // reference to the spent timer.
        this.owner.owner.timer.cancel();
        this.owner.owner.timer = null;
        this.owner.owner.timerTask = null;
    }
}
