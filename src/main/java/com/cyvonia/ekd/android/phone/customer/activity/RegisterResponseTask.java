/*
 * Handles the server reply to the registration post that SetNewPwdSubmitListener sends from
 * SetNewPwdActivity. On success it stores the returned user id in the application, shows a toast
 * and finishes the activity with a slide animation. On failure it shows an error dialog whose
 * button is a RegisterRetryListener. Every path re-enables the submit button and sends message 3,
 * the code SetNewPwdHandler answers by hiding the progress image.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class RegisterResponseTask extends BaseRequestTask {
    final SetNewPwdActivity activity;

    public RegisterResponseTask(SetNewPwdActivity newPwdActivity,
            Context parent) {
        super(parent, null, null);
        this.activity = newPwdActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        // A cancelled task still restores the button and progress state, because the submit
        // listener disabled the button before starting the task.
        if (isCancelled()) {
            super.onPostExecute(jsonObject);
            activity.submitButton.setClickable(true);
            activity.handler.sendEmptyMessage(3);
        } else {
            if (CommonUtils.isRetOk(jsonObject)) {
                activity.handler.sendEmptyMessage(3);
                activity.submitButton.setClickable(true);
                // optString returns an empty string when "userid" is absent, and that value is
                // stored as is.
                String userId = jsonObject.optString("userid");
                activity.ekdApp.setUserId(userId);
                Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                activity.submitButton.setClickable(true);
                // The new dialog replaces whatever the activity's dialogBuilder and dialog fields
                // held before.
                activity.dialogBuilder = new AlertDialog.Builder(context);
                activity.dialog = activity.dialogBuilder
                        .setTitle(R.string.login_fail)
                        .setView(null)
                        .setMessage(CommonUtils.getErrorMessage(jsonObject))
                        .setPositiveButton(R.string.dialog_positive,
                                new RegisterRetryListener(this)).show();
            }
            // The base onPostExecute runs after the UI updates on both the success and failure
            // paths.
            super.onPostExecute(jsonObject);
        }
    }
}
