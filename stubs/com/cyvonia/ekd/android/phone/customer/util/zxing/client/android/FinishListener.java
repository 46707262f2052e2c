/* Stand-in for the app's repackaged barcode scanner's FinishListener (its source is not in the tree): closes the activity from a dialog. */
package com.cyvonia.ekd.android.phone.customer.util.zxing.client.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
  private final Activity activity;

  public FinishListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.finish();
  }
}
