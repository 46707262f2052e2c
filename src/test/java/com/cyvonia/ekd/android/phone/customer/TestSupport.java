package com.cyvonia.ekd.android.phone.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * What the tests share: the stand-in server the app talks to, and waiting for the app's background work (an
 * AsyncTask's request to that server runs on a real thread) while the main looper runs what it posts, such as the
 * answer reaching the screen.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server on a free port and points the app at it (ServerConfig.serverUrl). */
	public static StandInServer startStandIn() throws IOException {
		// Port 0 lets the system pick a free port, so runs don't collide; url() then gives the
		// port chosen.
		StandInServer server = StandInServer.start(0);
		ServerConfig.serverUrl = server.url();
		return server;
	}

	/**
	 * Idles the main looper until done holds, sleeping 20 ms between the checks, 500 times at most (10 s of sleep,
	 * the longest limit of the copies this replaced); whether done held.
	 */
	public static boolean idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			// The looper runs before each check, so an answer posted during the sleep reaches the
			// screen before done is asked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return true;
			// The sleep gives the real worker thread time to finish its request; idling the looper
			// alone doesn't advance it.
			Thread.sleep(20);
		}
		return false;
	}

	/** As idleUntil, failing the test when done never held. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		if (!idleUntil(done))
			fail("timed out");
	}

	/** As idleUntil, then idles once more for what that posted; it does not fail, the caller's assertions do. */
	public static void settleUntil(Callable<Boolean> done) throws Exception {
		idleUntil(done);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
