/* Part of the barcode scanner's camera stand-in: hands one preview frame (data, width, height) to the asking handler. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera;

import android.hardware.Camera;
import android.os.Handler;

final class PreviewCallback implements Camera.PreviewCallback
{
  final Handler handler;
  final int what;

  PreviewCallback(Handler handler, int what)
  {
    this.handler = handler;
    this.what = what;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera)
  {
    Camera.Size size = camera.getParameters().getPreviewSize();
    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
  }
}
