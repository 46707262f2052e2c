/* Stand-in for the camera side of the app's repackaged barcode scanner (its source is not in the tree): follows the preview surface's life and opens the camera once the surface exists if CameraManager was asked before. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera;

import android.os.Handler;
import android.view.SurfaceHolder;

public final class SurfaceCallbackHolder implements SurfaceHolder.Callback
{
  final SurfaceHolder holder;
  boolean created;
  Handler pending;

  public SurfaceCallbackHolder(SurfaceHolder holder)
  {
    this.holder = holder;
    holder.addCallback(this);
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    created = true;
    if (pending != null)
    {
      Handler callback = pending;
      pending = null;
      try
      {
        CameraManager.get().openDriver(callback, this);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    created = false;
  }
}
