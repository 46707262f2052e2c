/*
 * Handles the reply to a verification-code request for UserIndentityActivity. On success it reads
 * the code's lifetime from "validtime" (default 60), writes the returned "verifycode" into the
 * code field and starts UserIdentityCountdownRunnable on a new thread. It also schedules
 * ResetVerifyRunnable after that lifetime and sends message 2. On failure it sends message 3 and
 * shows an error dialog that cannot be cancelled.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class UserIdentityVerifyCodeTask extends BaseRequestTask {
    final UserIndentityActivity activity;

    public UserIdentityVerifyCodeTask(UserIndentityActivity userIdentity, Context context) {
        super(context, null, null);
        this.activity = userIdentity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        // A cancelled task skips every UI update but still reaches the base onPostExecute.
        if (!isCancelled()) {
            Logger.log("GetVerifyCode", jsonObject.toString());
            if (CommonUtils.isRetOk(jsonObject)) {
                activity.countdownSeconds = jsonObject.optInt("validtime", 60);
                String verifyCode = jsonObject.optString("verifycode");
                activity.registerCodeInput.setText(verifyCode);
                (new Thread(new UserIdentityCountdownRunnable(activity, (byte) 0))).start();
                // The delay is countdownSeconds × 1000 ms; a validtime of 90 schedules the reset
                // after 90000 ms.
                activity.handler.postDelayed(new ResetVerifyRunnable(activity, (byte) 0), activity.countdownSeconds * 1000);
                Message msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                activity.dialogBuilder = new AlertDialog.Builder(activity);
                // The button has a null listener, so pressing it only dismisses the dialog, and
                // setCancelable(false) keeps the back key from closing it.
                activity.networkDialog = activity.dialogBuilder
                        .setTitle("获取验证码失败").setCancelable(false)
                        .setView(null)
                        .setMessage(CommonUtils.getErrorMessage(jsonObject))
                        .setPositiveButton(R.string.dialog_negative, null)
                        .show();
            }
        }
        super.onPostExecute(jsonObject);
    }
}
