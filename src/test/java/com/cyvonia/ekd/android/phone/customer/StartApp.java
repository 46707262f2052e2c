package com.cyvonia.ekd.android.phone.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The app started as its host would start it: the stand-in server on 127.0.0.1, then the launcher intent (with
 * newHomeURL pointing at the server) under Robolectric. Prints each screen that opens with what it shows, through
 * to the main screen. Run it with the README's start command; `mvn test` leaves it out (its name ends in no Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(0);
		System.out.println("stand-in server: " + server.url());
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			intent.putExtra("newHomeURL", server.url());
			Activity screen = open(intent);
			while (!(screen instanceof EKDActivity)) {
				ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
				Intent next = pager == null ? waitForNext(screen) : shadowOf(screen).getNextStartedActivity();
				if (next == null) {
					if (pager == null) {
						break;
					}
					pager.setCurrentItem(pager.getAdapter().getCount() - 1);
					shadowOf(Looper.getMainLooper()).idle();
					show(screen, "last page");
					pressVisibleButton(pager);
					continue;
				}
				screen = open(next);
			}
			assertTrue("the main screen opened", screen instanceof EKDActivity);
		} finally {
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		show(activity, "opened");
		return activity;
	}

	/** Lets the screen's background work and posted steps run until it starts another screen (20 s at most). */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		show(activity, "no further screen");
		return null;
	}

	private static void show(Activity activity, String what) {
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + what + ")");
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println(texts.length() == 0 ? "   (no text)" : texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder dialogTexts = new StringBuilder();
			collect(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("   dialog:" + dialogTexts);
		}
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("   [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void pressVisibleButton(ViewPager pager) {
		android.widget.Button button = find(pager, android.widget.Button.class);
		System.out.println("   press the button on the last page");
		button.performClick();
	}
}
