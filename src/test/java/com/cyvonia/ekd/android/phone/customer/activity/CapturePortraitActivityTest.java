/*
 * Robolectric tests of the barcode scanner screen. setUp reports a camera flash so the torch can
 * switch modes. startScanner builds the activity and runs the main looper 600 ms ahead for the
 * delayed camera start. It then calls surfaceCreated on each callback of the preview's fake
 * holder, because Robolectric never creates the surface itself. The tests feed handleDecode a
 * zxing Result directly and check the result intent, toggle the torch, close without a result, and
 * leave before the camera comes up.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CapturePortraitActivityTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	@Before
	public void setUp() {
		// a phone with a camera flash
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		// Adds FEATURE_CAMERA_FLASH to the features the shadow package manager reports, which the
		// torch test needs for its flash modes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
	}

	/* started as QueryExpressClickListener does (request 7): no extras; the camera comes up once the preview surface exists */
	private CapturePortraitActivity startScanner() {
		ActivityController<CapturePortraitActivity> controller = Robolectric.buildActivity(CapturePortraitActivity.class,
				new Intent()).setup();
		CapturePortraitActivity activity = controller.get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // CameraInitRunnable
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Every registered callback gets the call, as the platform would do, not only the
		// activity's own.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Runs what surfaceCreated posted, so activity.camera and the preview are up before a test
		// touches them.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	@Test
	public void decodedNumberGoesBackAsRetBarcode() {
		CapturePortraitActivity activity = startScanner();
		// With the camera up, the splash overlay is hidden and firstResume has been cleared.
		assertEquals(View.GONE, activity.splashUp.getVisibility());
		assertFalse(activity.firstResume);

		// A 40x20 frame; the result points (2,10) and (38,10) fall inside it, so marking them on
		// the bitmap stays in bounds.
		Bitmap frame = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		activity.handleDecode(new Result("1234567890123", null,
				new ResultPoint[] { new ResultPoint(2, 10), new ResultPoint(38, 10) }, BarcodeFormat.CODE_128), frame);

		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("1234567890123", shadow.getResultIntent().getStringExtra("ret_barcode"));
		// In the default mode no position extra is attached, only ret_barcode.
		assertFalse(shadow.getResultIntent().hasExtra("position"));
	}

	@Test
	public void torchTogglesOnAndOff() {
		CapturePortraitActivity activity = startScanner();
		View lights = activity.findViewById(R.id.open_lights);

		lights.performClick();
		assertTrue(activity.lightsOn);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
		// getCreatedFromResId gives the drawable the background was loaded from, showing that the
		// button switched to its turn-off image.
		assertEquals(R.drawable.turnoff_light_x, shadowOf(lights.getBackground()).getCreatedFromResId());

		lights.performClick();
		assertFalse(activity.lightsOn);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.camera.getParameters().getFlashMode());
	}

	@Test
	public void leavingBeforeTheCameraComesUpLeavesItClosed() {
		ActivityController<CapturePortraitActivity> controller = Robolectric.buildActivity(CapturePortraitActivity.class,
				new Intent()).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) controller.get().findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The pause comes before the 600 ms delay runs out; the assertion then checks that the
		// delayed start left CameraManager without a camera.
		controller.pause();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(CameraManager.getCamera());
	}

	@Test
	public void closeReturnsNothing() {
		CapturePortraitActivity activity = startScanner();
		// top_left is the close control; finishing through it sets no result, so the code stays
		// RESULT_CANCELED and the intent stays null.
		activity.findViewById(R.id.top_left).performClick();

		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
		assertNull(shadow.getResultIntent());
	}

	/* an EAN-13 result with fewer than four points is marked by points, not by two lines */
	@Test
	public void shortEan13ResultStillReturns() {
		CapturePortraitActivity activity = startScanner();
		Bitmap frame = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// Three points instead of four; only the returned barcode is checked, so the marking path
		// for this case just has to complete.
		activity.handleDecode(new Result("6901234567892", null,
				new ResultPoint[] { new ResultPoint(2, 10), new ResultPoint(20, 10), new ResultPoint(38, 10) },
				BarcodeFormat.EAN_13), frame);

		assertEquals("6901234567892", shadowOf(activity).getResultIntent().getStringExtra("ret_barcode"));
	}

	/* the position handed in with type MODE_POSITION comes back with the result */
	@Test
	public void positionComesBackInPositionMode() {
		Intent intent = new Intent();
		intent.putExtra(CapturePortraitActivity.EXTRA_TYPE, CapturePortraitActivity.MODE_POSITION);
		intent.putExtra(CapturePortraitActivity.EXTRA_POSITION, 3);
		CapturePortraitActivity activity = Robolectric.buildActivity(CapturePortraitActivity.class, intent).setup().get();
		// The scanner is never started, and the points and frame are null, so this checks the
		// result path alone; position 3 must come back as the int extra "position".
		activity.handleDecode(new Result("1234567890123", null, null, BarcodeFormat.CODE_128), null);

		assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
	}
}
