/*
 * Routes dialog and view events to two ways of leaving the app. Cancelling a dialog finishes the
 * Activity given as context. Clicking a dialog button or a view posts an ExitRunnable to the main
 * thread, which ends the process.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ExitListener implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener, View.OnClickListener {

  private Context context = null;
  private Handler handler = new Handler(Looper.getMainLooper());
  private ExitRunnable exitTask = new ExitRunnable(this);

  public ExitListener(Context context) {
    this.context = context;
  }

  /**
   * The cast throws ClassCastException unless the context is an Activity.
   */
  @Override
  public final void onCancel(DialogInterface dialog) {
    ((Activity) context).finish();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Posting rather than exiting inline lets the current click callback return before the process
    // ends.
    handler.post(exitTask);
  }

  @Override
  public final void onClick(View v) {
    handler.post(exitTask);
  }


}
