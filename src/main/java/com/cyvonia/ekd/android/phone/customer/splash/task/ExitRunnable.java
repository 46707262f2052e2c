/*
 * Ends the process with status 0 when run; ExitListener posts it to the main looper.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

final class ExitRunnable implements Runnable {

    final ExitListener owner;

    ExitRunnable(ExitListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        System.exit(0);
    }

}
