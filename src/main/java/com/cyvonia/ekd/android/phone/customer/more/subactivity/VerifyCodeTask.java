/*
 * Result handler for the verification-code request. On success, it reads validtime (default 60)
 * into countdownSeconds, fills the code field with the returned verifycode, starts the countdown
 * thread, schedules VerifyTimeoutRunnable and sends code 2. On failure, it sends code 3 and shows
 * a non-cancelable error dialog whose button only dismisses it.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class VerifyCodeTask extends BaseRequestTask
{
  final ModifyPhoneNumActivity activity;

  public VerifyCodeTask(ModifyPhoneNumActivity activity, Context context)
  {
    super(context, null, null);
    this.activity = activity;
  }

  @Override
  protected final void onPostExecute(Object response)
  {
    JSONObject result = (JSONObject)response;
    if (!isCancelled())
    {
      Logger.log("GetVerifyCode", result.toString());
      if (CommonUtils.isRetOk(result))
      {
        // For example, validtime 90 gives a 90-second countdown and a timeout posted after 90000
        // ms; a missing key gives 60 and 60000 ms.
        this.activity.countdownSeconds = result.optInt("validtime", 60);
        String verifyCode = result.optString("verifycode");
        this.activity.registerVerifyCodeEdit.setText(verifyCode);
        // countdownSeconds must be set before this thread starts, because the runnable reads it
        // once when run() begins.
        new Thread(new VerifyCountdownRunnable(this.activity, (byte)0)).start();
        this.activity.handler.postDelayed(new VerifyTimeoutRunnable(this.activity, (byte)0), this.activity.countdownSeconds * 1000);
        Message msg = new Message();
        msg.what = 2;
        this.activity.handler.sendMessage(msg);
      }
      else
      {
        Message msg = new Message();
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
        this.activity.dialogBuilder = new AlertDialog.Builder(this.activity);
        this.activity.networkDialog = this.activity.dialogBuilder.setTitle("获取验证码失败").setCancelable(false).setView(null).setMessage(CommonUtils.getErrorMessage(result)).setPositiveButton(R.string.dialog_negative, null).show();
      }
    }
    // The base onPostExecute runs for cancelled and non-cancelled results alike.
    super.onPostExecute(result);
  }
}
