/* Stand-in for the app's repackaged barcode scanner's CaptureActivityHandler (its source is not in the tree): has each preview frame decoded off the UI thread and hands a found barcode to the activity's handleDecode, or asks for the next frame. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.activity.CapturePortraitActivity;
import com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler
{
  static final int DECODE = 1;
  static final int SUCCEEDED = 2;
  static final int FAILED = 3;

  private final CapturePortraitActivity activity;
  private final HandlerThread decodeThread = new HandlerThread("decode");
  private final DecodeHandler decodeHandler;
  private boolean running = true;

  /* decodeFormats holds BarcodeFormat values; null means every format. */
  public CaptureActivityHandler(CapturePortraitActivity activity, Vector decodeFormats, String characterSet)
  {
    super(Looper.getMainLooper());
    this.activity = activity;
    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    if (decodeFormats != null && !decodeFormats.isEmpty())
    {
      ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
      for (Object format : decodeFormats)
      {
        formats.add((BarcodeFormat) format);
      }
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }
    if (characterSet != null)
    {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    decodeThread.start();
    decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
    activity.resetViewfinder();
    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
  }

  @Override
  public void handleMessage(Message message)
  {
    if (!running)
    {
      return;
    }
    if (message.what == SUCCEEDED)
    {
      Object[] found = (Object[]) message.obj;
      activity.handleDecode((Result) found[0], (Bitmap) found[1]);
    }
    else if (message.what == FAILED)
    {
      CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }
  }

  public void quitSynchronously()
  {
    running = false;
    CameraManager.get().stopPreview();
    decodeThread.quit();
    try
    {
      decodeThread.join(500);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    removeMessages(SUCCEEDED);
    removeMessages(FAILED);
  }
}
