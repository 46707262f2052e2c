/* Stand-in for the app's repackaged barcode scanner's ViewfinderView (its source is not in the tree): dims the preview outside a centred frame, or shows the scanned bitmap in it. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View
{
  private final Paint paint = new Paint();
  private Bitmap resultBitmap;

  public ViewfinderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void drawViewfinder()
  {
    resultBitmap = null;
    invalidate();
  }

  public void drawResultBitmap(Bitmap bitmap)
  {
    resultBitmap = bitmap;
    invalidate();
  }

  /**
   * Draws no laser line or candidate points, and uses a fixed square three quarters of the width,
   * not zxing's camera-derived framing rectangle.
   */
  @Override
  protected void onDraw(Canvas canvas)
  {
    int w = getWidth();
    int h = getHeight();
    Rect frame = new Rect(w / 8, h / 2 - w * 3 / 8, w * 7 / 8, h / 2 + w * 3 / 8);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(resultBitmap != null ? 0xB0000000 : 0x60000000);
    canvas.drawRect(0, 0, w, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, w, h, paint);
    if (resultBitmap != null)
    {
      canvas.drawBitmap(resultBitmap, null, frame, paint);
    }
    else
    {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2);
      paint.setColor(Color.WHITE);
      canvas.drawRect(frame, paint);
    }
  }
}
