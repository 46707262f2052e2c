/*
 * Handles the server reply to the password-reset post sent by SetNewPwdSubmitListener. A
 * successful reply shows a toast, opens LoginActivity with the phone number and server url as
 * extras, and finishes SetNewPwdActivity. A failed reply shows an error dialog whose button is a
 * SetNewPwdRetryListener. Every path re-enables the submit button and sends message 3 to the
 * activity's handler.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class SetNewPwdResponseTask extends BaseRequestTask {
    final SetNewPwdActivity activity;

    public SetNewPwdResponseTask(SetNewPwdActivity newPwdActivity,
            Context parent) {
        super(parent, null, null);
        this.activity = newPwdActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        // Even a cancelled task restores the button and progress state, since the submit listener
        // made the button unclickable before executing.
        if (isCancelled()) {
            super.onPostExecute(jsonObject);
            activity.submitButton.setClickable(true);
            activity.handler.sendEmptyMessage(3);
        } else {
            if (CommonUtils.isRetOk(jsonObject)) {
                activity.handler.sendEmptyMessage(3);
                activity.submitButton.setClickable(true);
                Toast.makeText(activity, "重设密码成功", Toast.LENGTH_SHORT).show();
                // LoginActivity receives the "phonenum" and "request_url" extras.
                Intent intent = new Intent(activity,
                        LoginActivity.class);
                intent.putExtra("phonenum", activity.phoneNumber);
                intent.putExtra("request_url", activity.serverUrl);
                activity.startActivity(intent);
                // overridePendingTransition is called right after startActivity so that it applies
                // to this transition.
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                activity.finish();
            } else {
                Message message = new Message();
                message.what = 3;
                activity.handler.sendMessage(message);
                activity.submitButton.setClickable(true);
                activity.dialogBuilder = new AlertDialog.Builder(context);
                activity.dialog = activity.dialogBuilder
                        .setTitle(R.string.login_fail)
                        .setView(null)
                        .setMessage(CommonUtils.getErrorMessage(jsonObject))
                        .setPositiveButton(R.string.dialog_positive,
                                new SetNewPwdRetryListener(this)).show();
            }
            // Reached on both the success and failure paths; the cancelled path instead calls the
            // base method before its own updates.
            super.onPostExecute(jsonObject);
        }

    }
}
