/*
 * Runs a barcode scanner screen and returns the decoded text to the caller through setResult.
 * onCreate reads the request type (and a list position when the type is MODE_POSITION), sizes the
 * title bar and overlay, prepares the SurfaceView, and hides the light button when no camera flash
 * feature is reported. On the first resume the camera start is posted with a 500 ms delay. On
 * later resumes it starts at once through restartPreview. surfaceCreated also calls initCamera
 * once per surface. onPause stops the CaptureActivityHandler and closes the camera driver.
 * handleDecode vibrates, draws the result points onto the decoded bitmap, and then either shows
 * that bitmap or finishes with the result extras.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.CaptureActivityHandler;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.FinishListener;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.InactivityTimer;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.ViewfinderView;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera.CameraManager;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera.SurfaceCallbackHolder;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens the camera, shows a viewfinder and returns the scanned barcode to the
 * caller.
 */
public class CapturePortraitActivity extends Activity implements SurfaceHolder.Callback {
	/**
	 * Values for the EXTRA_TYPE extra. Only MODE_POSITION changes behaviour here, adding the list
	 * position to the result.
	 */
	public static int MODE_POSITION = 1;
	public static int MODE_RESULT = 2;

	public static String EXTRA_TYPE = "type";
	public static String EXTRA_POSITION = "position";
	private String logTag = "barcode";
	private ScreenMetrics screenConfig = null;

	/**
	 * Read from EXTRA_POSITION only when requestType is MODE_POSITION, and otherwise stays 0.
	 */
	private int position = 0;

	private int requestType;

	Animation splashDownExit;

	Animation splashUpExit;

	Button openLightsButton;

	boolean lightsOn = false;

	Camera camera;

	Camera.Parameters cameraParameters;

	ImageView splashUp;

	ImageView splashDown;

	/**
	 * Holds the delayed first camera start. onPause clears every pending callback on it, so a
	 * start posted before a pause cannot run afterwards.
	 */
	Handler delayHandler = new Handler();

	/**
	 * When true, onResume posts the delayed start instead of calling restartPreview. It is cleared
	 * only through setFirstResumeDone.
	 */
	boolean firstResume = true;

	private RelativeLayout titleLayout;

	EKDApp app;

	/**
	 * Passed to CameraManager.openDriver on every initCamera call.
	 */
	public Handler callbackHandler = new CapturePortraitHandler(this);
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Guards surfaceCreated so it starts the camera once per surface. surfaceDestroyed resets it.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	/**
	 * Chooses the branch in handleDecode. restartPreview resets it to NONE.
	 */
	private ScanResultType sourceType;
	private String link;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private SurfaceCallbackHolder surfaceCallbackHolder;

	private View.OnClickListener lightsClickListener = new FlashToggleListener(this);

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final Handler getCaptureHandler() {
		return captureHandler;
	}

	private void showResultImage(Bitmap barcode) {
		viewfinderView.drawResultBitmap(barcode);
	}

	/**
	 * Draws a line between two result points.
	 * 
	 * @param canvas
	 *            The canvas to draw on.
	 * @param paint
	 *            The paint used for the line.
	 * @param first
	 *            The start point.
	 * @param second
	 *            The end point.
	 */
	private static void drawLine(Canvas canvas, Paint paint, ResultPoint first, ResultPoint second) {
		canvas.drawLine(first.getX(), first.getY(), second.getX(), second.getY(), paint);
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public final void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();

		if (barcode != null) {

			// 扫描成功--振动
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}

		if (barcode != null) {
			ResultPoint[] points = rawResult.getResultPoints();
			if (points != null && points.length > 0) {
				Canvas canvas = new Canvas(barcode);
				Paint paint = new Paint();
				paint.setColor(getResources().getColor(R.color.result_image_border));
				paint.setStrokeWidth(3.0f);
				paint.setStyle(Paint.Style.STROKE);
				Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
				canvas.drawRect(border, paint);

				paint.setColor(getResources().getColor(R.color.result_points));
				if (points.length == 2) {
					paint.setStrokeWidth(4.0f);
					drawLine(canvas, paint, points[0], points[1]);
				} else if (points.length == 4 && (rawResult.getBarcodeFormat().equals(BarcodeFormat.UPC_A)
						|| rawResult.getBarcodeFormat().equals(BarcodeFormat.EAN_13))) {
					drawLine(canvas, paint, points[0], points[1]);
					drawLine(canvas, paint, points[2], points[3]);
				} else {
					paint.setStrokeWidth(10.0f);
					for (ResultPoint point : points) {
						canvas.drawPoint(point.getX(), point.getY(), paint);
					}
				}
			}

			// now, launch appropriate activity
			switch (sourceType) {
			case NATIVE_APP_INTENT:
			case PRODUCT_SEARCH_LINK:
				showResultImage(barcode);
				return;
			case ZXING_LINK:
				if (link != null) {
					showResultImage(barcode);
					return;
				}
				break;
			case NONE:
				break;
			default:
				return;
			}
		}

		// The result carries the request type, the position when the type is MODE_POSITION, and
		// the text under ret_barcode. It is set as RESULT_OK before finish.
		String scanResultText = rawResult.getText();
		Intent intent = new Intent();
		intent.putExtra(EXTRA_TYPE, requestType);
		if (requestType == MODE_POSITION) {
			intent.putExtra("position", position);
		}
		intent.putExtra("ret_barcode", scanResultText);

		Logger.log(logTag, "result:" + scanResultText);
		// 设置该返回值
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public final void resetViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * On IOException or RuntimeException from openDriver, it shows the error dialog and returns
	 * before creating a handler. The handler is built only when null, so repeated calls keep the
	 * existing one until onPause clears it.
	 */
	private void initCamera(Handler callbackHandler) {

		Logger.log("onResume", "CapturePortraitActivity initCamera()....");
		try {
			CameraManager.get().openDriver(callbackHandler, surfaceCallbackHolder);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			showCameraError();
			return;
		} catch (RuntimeException e) {
			e.printStackTrace();
			showCameraError();
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}

	}

	/**
	 * Both the OK button and cancelling the dialog go through FinishListener.
	 */
	private void showCameraError() {

		AlertDialog.Builder warning = new AlertDialog.Builder(this);
		warning.setTitle(getString(R.string.app_name));
		warning.setMessage(getString(R.string.msg_camera_framework_bug));
		warning.setPositiveButton(R.string.button_ok, new FinishListener(this));
		warning.setOnCancelListener(new FinishListener(this));
		warning.show();
	}

	void setFirstResumeDone() {
		firstResume = false;
	}

	/**
	 * sourceType, decodeFormats and characterSet are reset only after initCamera, so a handler
	 * built inside that call receives their previous values.
	 */
	public final void restartPreview() {
		viewfinderView.setVisibility(View.VISIBLE);

		SurfaceHolder holder = surfaceHolder;
		initCamera(callbackHandler);
		sourceType = ScanResultType.NONE;
		decodeFormats = null;
		characterSet = null;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		// The theme is set before super.onCreate so it applies to the window being created.
		setTheme(R.style.EKDTheme);
		super.onCreate(icicle);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.capture);

		// CameraManager.init must run before the CameraManager.get and openDriver calls in
		// initCamera.
		CameraManager.init(getApplication());

		app = (EKDApp) getApplication();
		screenConfig = app.getScreenInfo();

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which matches neither mode.
		requestType = intent.getIntExtra(EXTRA_TYPE, 0);
		if (requestType == MODE_POSITION) {
			position = intent.getIntExtra(EXTRA_POSITION, 0);
		}

		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		// 更改大小
		titleLayout.getLayoutParams().height = screenConfig.gapUnit;
		ImageView closeButton = (ImageView) titleLayout.findViewById(R.id.top_left);
		ImageView titleLogo = (ImageView) titleLayout.findViewById(R.id.title_capture_ekd);

		splashUp = (ImageView) findViewById(R.id.img_splash_up);
		splashDown = (ImageView) findViewById(R.id.img_splash_down);
		// 设置上下板块大小
		splashUp.getLayoutParams().height = (screenConfig.baseWidth - screenConfig.gapUnit) / 2;

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceHolder = surfaceView.getHolder();
		// The callback holder is created only once and then reused by every openDriver call.
		if (surfaceCallbackHolder == null) {
			surfaceCallbackHolder = new SurfaceCallbackHolder(surfaceHolder);
		}

		splashUpExit = AnimationUtils.loadAnimation(this, R.anim.camerasplash_up_exit);
		splashDownExit = AnimationUtils.loadAnimation(this, R.anim.camerasplash_down_exit);

		openLightsButton = (Button) titleLayout.findViewById(R.id.open_lights);

		// 更改标题大小
		closeButton.getLayoutParams().height = screenConfig.gapUnitSmall;
		closeButton.getLayoutParams().width = screenConfig.gapUnitLarge;
		titleLogo.getLayoutParams().height = screenConfig.gapUnitSmall;
		titleLogo.getLayoutParams().width = screenConfig.textSizeLarge;

		closeButton.setOnClickListener(new CaptureCloseListener(this));
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Both are reset so the first surfaceCreated and initCamera start from a clean state.
		captureHandler = null;

		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);

		openLightsButton.setOnClickListener(lightsClickListener);

		// Determine if the device has a camera flash or not.
		boolean hasFlash = false;
		// Scans the system features for FEATURE_CAMERA_FLASH and stops at the first match.
		FeatureInfo[] featureInfos = getPackageManager().getSystemAvailableFeatures();
		for (FeatureInfo featureInfo : featureInfos) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
				hasFlash = true;
				break;
			}
		}
		// Either show the "open lights" button, or hide it.
		if (!hasFlash) {
			openLightsButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispathed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			dispathed = true;
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			dispathed = super.dispatchKeyEvent(event);
		}
		return dispathed;
	}

	@Override
	protected void onDestroy() {

		// Shuts down the timer that handleDecode notifies on each decode.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null removes every pending callback, including the delayed first camera start.
		delayHandler.removeCallbacksAndMessages(null);
		if (captureHandler != null) {
			// Stops decoding and waits for it to finish, then nulls the handler so the next
			// initCamera builds a fresh one before the driver closes.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get();
		CameraManager.closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (firstResume) {
			delayHandler.postDelayed(new CameraInitRunnable(CapturePortraitActivity.this), 500);

		} else {
			restartPreview();

		}

		Logger.log("onResume", "onResume()....");

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(callbackHandler);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Lets the next surfaceCreated start the camera again.
		hasSurface = false;
	}
}
