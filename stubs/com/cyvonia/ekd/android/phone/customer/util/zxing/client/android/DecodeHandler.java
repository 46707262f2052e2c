/* Part of the barcode scanner stand-in: on the decode thread, turns a preview frame upright (the screen is portrait) and decodes it with zxing core. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

final class DecodeHandler extends Handler
{
  private final CaptureActivityHandler owner;
  private final MultiFormatReader reader = new MultiFormatReader();

  DecodeHandler(Looper looper, CaptureActivityHandler owner, Map<DecodeHintType, Object> hints)
  {
    super(looper);
    this.owner = owner;
    reader.setHints(hints);
  }

  @Override
  public void handleMessage(Message message)
  {
    if (message.what != CaptureActivityHandler.DECODE)
    {
      return;
    }
    byte[] data = (byte[]) message.obj;
    int width = message.arg1;
    int height = message.arg2;
    byte[] upright = new byte[width * height];
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        upright[x * height + height - y - 1] = data[x + y * width];
      }
    }
    // Decodes the whole rotated frame, whereas zxing's own handler first crops the frame to the
    // viewfinder's framing rectangle.
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, height, width, 0, 0, height, width, false);
    try
    {
      Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
      owner.obtainMessage(CaptureActivityHandler.SUCCEEDED, new Object[] {result, greyscale(source)}).sendToTarget();
    }
    catch (ReaderException e)
    {
      owner.sendEmptyMessage(CaptureActivityHandler.FAILED);
    }
    finally
    {
      reader.reset();
    }
  }

  /* A mutable bitmap of the decoded frame (the activity draws the result points on it). */
  private static Bitmap greyscale(PlanarYUVLuminanceSource source)
  {
    int w = source.getWidth();
    int h = source.getHeight();
    byte[] luminance = source.getMatrix();
    int[] pixels = new int[w * h];
    for (int i = 0; i < pixels.length; i++)
    {
      pixels[i] = 0xFF000000 | (luminance[i] & 0xFF) * 0x010101;
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }
}
