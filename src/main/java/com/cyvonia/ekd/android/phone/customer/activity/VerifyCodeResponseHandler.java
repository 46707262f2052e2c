/*
 * Processes the reply to the bind screen's get-code request. On an OK reply it takes the countdown
 * length from validtime and fills the code field with the returned verifycode. It then starts
 * CountdownRunnable2 on a new thread, schedules ResetBindVerifyRunnable for the end of the
 * countdown and sends message 2. On a failed reply it sends message 3 and shows a non-cancelable
 * dialog with the server's error text.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class VerifyCodeResponseHandler extends BaseRequestTask {
	
	public VerifyCodeResponseHandler(BindActivity activity, Context context) {
        super(context,null, null);
        this.activity = activity;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        JSONObject json = (JSONObject) result;
        if (!isCancelled()) {
            if (CommonUtils.isRetOk(json)) {
                // For example, validtime 90 gives ticks from 90 down to 0 and a reset posted 90000
                // ms later. A missing key falls back to 60 and 60000 ms.
                activity.countdownSeconds = json.optInt("validtime", 60);
                String verifyCode = json.optString("verifycode");
                activity.registerCodeEdit.setText(verifyCode);
                Thread t = new Thread(new CountdownRunnable2(activity, (byte) 0));
                t.start();
                activity.handler.postDelayed(new ResetBindVerifyRunnable(activity, (byte) 0), activity.countdownSeconds * 1000);
                Message msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                activity.dialogBuilder = new AlertDialog.Builder(activity);
                // The button uses dialog_negative with a null listener, so tapping it only
                // dismisses the dialog.
                activity.progressDialog = activity.dialogBuilder.setTitle("获取验证码失败").setCancelable(false).setView(null).setMessage(
                    CommonUtils.getErrorMessage(json)).setPositiveButton(R.string.dialog_negative, null).show();
            }
        }
		// Unlike the other handlers, super.onPostExecute runs here whether or not the task was
		// cancelled, and a cancelled task makes no further UI changes.
		super.onPostExecute(result);
    }

	final BindActivity activity;
}
