package com.cyvonia.ekd.android.phone.customer.more;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a task's answer from the stand-in server has reached the screen. */
final class Waiting {

	private Waiting() {
	}

	static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}
}
