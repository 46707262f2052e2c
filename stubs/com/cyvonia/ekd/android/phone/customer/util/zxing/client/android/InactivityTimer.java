/* Stand-in for the app's repackaged barcode scanner's InactivityTimer (its source is not in the tree): closes the scanner after five minutes without a scan. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer implements Runnable
{
  private static final long DELAY_MS = 5 * 60 * 1000L;

  private final Activity activity;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public InactivityTimer(Activity activity)
  {
    this.activity = activity;
    onActivity();
  }

  public void onActivity()
  {
    handler.removeCallbacks(this);
    handler.postDelayed(this, DELAY_MS);
  }

  public void shutdown()
  {
    handler.removeCallbacks(this);
  }

  @Override
  public void run()
  {
    activity.finish();
  }
}
