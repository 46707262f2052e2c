package com.cyvonia.ekd.android.phone.customer.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/* waits for an AsyncTask's answer from the stand-in server: its background step runs on a real thread */
final class Wait {
	private Wait() {
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		shadowOf(getMainLooper()).idle();
	}
}
