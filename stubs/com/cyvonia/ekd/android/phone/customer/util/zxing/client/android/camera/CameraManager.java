/* Stand-in for the camera side of the app's repackaged barcode scanner (its source is not in the tree): opens android.hardware.Camera in portrait on the preview surface, starts the preview and hands out preview frames on request. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

public final class CameraManager
{
  private static CameraManager cameraManager;
  private static Camera camera;

  final Context context;
  private boolean previewing;
  private Handler frameHandler;
  private int frameWhat;

  private CameraManager(Context context)
  {
    this.context = context;
  }

  public static void init(Context context)
  {
    if (cameraManager == null)
    {
      cameraManager = new CameraManager(context);
    }
  }

  public static CameraManager get()
  {
    return cameraManager;
  }

  /* The open camera (for the torch), or null. */
  public static Camera getCamera()
  {
    return camera;
  }

  /* Opens the camera on the holder's surface and starts the preview, then sends an empty message to callback; waits for the surface if it does not exist yet. */
  public void openDriver(Handler callback, SurfaceCallbackHolder holder) throws IOException
  {
    if (!holder.created)
    {
      holder.pending = callback;
      return;
    }
    if (camera == null)
    {
      camera = Camera.open();
      if (camera == null)
      {
        throw new IOException("no camera");
      }
      camera.setDisplayOrientation(90);
      Camera.Parameters parameters = camera.getParameters();
      List<String> focusModes = parameters.getSupportedFocusModes();
      if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
      {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
      }
    }
    camera.setPreviewDisplay(holder.holder);
    if (!previewing)
    {
      camera.startPreview();
      previewing = true;
    }
    if (frameHandler != null)
    {
      requestPreviewFrame(frameHandler, frameWhat);
    }
    callback.sendEmptyMessage(0);
  }

  /* Sends the next preview frame to handler as message what (arg1 width, arg2 height, obj data); kept until the preview runs. */
  public void requestPreviewFrame(Handler handler, int what)
  {
    frameHandler = handler;
    frameWhat = what;
    if (camera != null && previewing)
    {
      frameHandler = null;
      camera.setOneShotPreviewCallback(new PreviewCallback(handler, what));
    }
  }

  public void stopPreview()
  {
    frameHandler = null;
    if (camera != null && previewing)
    {
      camera.setOneShotPreviewCallback(null);
      camera.stopPreview();
    }
    previewing = false;
  }

  public static void closeDriver()
  {
    if (cameraManager != null)
    {
      cameraManager.stopPreview();
    }
    if (camera != null)
    {
      camera.release();
      camera = null;
    }
  }
}
