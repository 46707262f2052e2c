package com.cyvonia.ekd.android.phone.customer;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * Waits at the end of a test for the tasks it started (the app's tasks run one after another on AsyncTask's serial
 * executor): their results are then posted to that test's main looper, which Robolectric clears, and never reach
 * the screens of a later test.
 */
public class DrainTasks extends ExternalResource {

	@Override
	protected void after() {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks in order, so this one runs only after every task
		// queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			done.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
