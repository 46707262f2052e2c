/*
 * Drives the app from its launcher screen to the main tabbed screen against a local server,
 * printing the visible text of each screen on the way. The server's URL is saved as the homeurl
 * preference before the first screen is built; each screen is then opened through open, and the
 * next one is reached either by pressing the button on the last page of a ViewPager or by letting
 * waitForNext run the screen's work until it starts another. Once EKDActivity is reached,
 * showStart prints what the start stored in EKDApp and each tab is clicked in turn. texts, collect
 * and find walk the view tree for printing and lookup.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The app started as its host would start it: the stand-in server on 127.0.0.1, the homeurl setting pointing at it,
 * then the launcher intent under Robolectric. Prints each screen that opens, what the start left in the
 * app, and each tab of the main screen. Run it with the README's start command; `mvn test` leaves it out (its name
 * ends in no Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public DrainTasks drain = new DrainTasks();

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(0);
		System.out.println("stand-in server: " + server.url());
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launcher entry is resolved so the intent can carry an explicit component, which
			// open needs to look up its ActivityInfo.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			// This is saved before any screen is created, so whatever the first screen reads from
			// homeurl already points at the local server.
			new PreferenceStore().save(RuntimeEnvironment.getApplication(), "homeurl", server.url());
			Activity screen = open(intent);
			// The loop ends on EKDActivity or through the break when a screen starts nothing
			// further; in the second case the assertion below fails.
			while (!(screen instanceof EKDActivity)) {
				ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
				// Screens with a pager are left by the button click below, so only screens without
				// one are waited on.
				Intent next = pager == null ? waitForNext(screen) : null;
				if (pager != null) {
					System.out.println("   guide pages: " + pager.getAdapter().getCount() + "; press the last page's button");
					// The last index is count minus one, so a guide of 3 pages goes to item 2;
					// idling then lets the page change settle before the button is looked up.
					pager.setCurrentItem(pager.getAdapter().getCount() - 1);
					shadowOf(Looper.getMainLooper()).idle();
					// The first Button in a depth-first search under the pager is the one pressed.
					find(pager, android.widget.Button.class).performClick();
					next = shadowOf(screen).getNextStartedActivity();
				}
				if (next == null) {
					break;
				}
				screen = open(next);
			}
			assertTrue("the main screen opened", screen instanceof EKDActivity);
			showStart((EKDApp) screen.getApplication());
			EKDActivity main = (EKDActivity) screen;
			// The order ends on tab 0, so the run finishes on the first tab.
			for (int i : new int[] { 1, 2, 3, 0 }) {
				(i == 1 ? main.tabBar.getSecondTab() : main.tabBar.getChildAt(i)).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 寄件's page switches after 800 ms
				// pages and titleLayouts are indexed in parallel; every page not hidden is
				// printed, so one tab can print more than one line.
				for (int j = 0; j < main.pages.length; j++) {
					if (!main.pages[j].isHidden()) {
						System.out.println("== tab " + i + ": " + main.pages[j].getClass().getSimpleName() + "; title:"
								+ texts(main.titleLayouts[j]));
					}
				}
			}
		} finally {
			// Stopping in finally shuts the server down even when a lookup or the assertion fails.
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		String name = info.targetActivity != null ? info.targetActivity : info.name; // the launcher's entry is an alias
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		// setup takes the activity through creation to its resumed state; the idle that follows
		// runs the tasks it posted, so the printed text includes what they set.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getSimpleName() + ":" + texts(activity.getWindow().getDecorView()));
		return activity;
	}

	/** Lets the screen's background work and posted steps run until it starts another screen (20 s at most). */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		// Each turn advances the main looper clock by 100 ms and then sleeps in real time, since
		// idling the looper runs only main-thread tasks and work on other threads needs real time
		// to finish.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// A started intent without a component does not count as a new screen, so waiting
			// continues.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		System.out.println("   no further screen");
		return null;
	}

	/** What the start left in the app: the device binding, the user, the districts and the address book. */
	private static void showStart(EKDApp app) {
		System.out.println("   device id: " + app.getBindDeviceId() + "; user id: " + app.getUserId());
		System.out.println("   district version: " + app.getDistrictVersion() + "; districts: "
				+ (app.getCachedList() == null ? 0 : app.getCachedList().size()));
		StringBuilder addresses = new StringBuilder();
		// Every element of the address list is cast to AddressInfo, so any other type stops the
		// run with a ClassCastException.
		for (Object address : app.getAddressList()) {
			addresses.append(" [").append(((AddressInfo) address).getName()).append(' ')
					.append(((AddressInfo) address).getAddress()).append(']');
		}
		System.out.println("   addresses: " + app.getAddressList().size() + addresses);
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		// An empty result prints a placeholder so the line never ends bare after its colon.
		return out.length() == 0 ? " (no text)" : out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE hides its whole subtree, visible children included.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.append(" [").append(((TextView) view).getText()).append(']');
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// The view itself is tested before its children, which are searched in index order; null
		// comes back when nothing in the tree matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
