/*
 * Processes the reply to the identity verification request of UserIndentityActivity. On an OK
 * reply it stores the returned userid and the entered phone in the application, closes the screen
 * and opens SetNewPwdActivity with the request URL, account id and phone. A failed reply sends
 * message 3, makes the button clickable and shows a failure dialog with the server's error text.
 * On cancellation it makes the button clickable and sends message 3.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class RegisterResponseHandler extends BaseRequestTask {

    public RegisterResponseHandler(UserIndentityActivity activity, Context context) {
        super(context, null, null);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject json = (JSONObject) result;
        if (!isCancelled()) {
            if (CommonUtils.isRetOk(json)) {
                String accId = json.optString("userid");
                String phoneNo = activity.phoneNum;
                // The id is stored before the action is checked, so an empty id is saved as well;
                // optString yields an empty string for a missing key.
                activity.application.setUserId(accId);
                activity.application.setBindMainUserPhone(phoneNo);

                activity.loginButton.setClickable(true);

                // For the register action the next screen opens even with an empty userid. For any
                // other action, a blank id stops here with a toast and messages 1 and 3.
                if ("register".equals(activity.action)) {
                    activity.finish();
                    Intent intent = new Intent(activity, SetNewPwdActivity.class);
                    intent.setAction(activity.action);
                    intent.putExtra("request_url", activity.requestUrl);
                    intent.putExtra("accid", accId);
                    intent.putExtra("phonenum", phoneNo);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (accId == null || accId.trim().length() == 0) {
                        activity.showToast("服务端返回信息异常");
						activity.handler.sendEmptyMessage(1);
						activity.handler.sendEmptyMessage(3);
						activity.loginButton.setClickable(true);
                    } else {
                        activity.finish();
                        Intent intent = new Intent(activity, SetNewPwdActivity.class);
                        // The action is copied only when it is non-empty, so a null or empty
                        // action leaves the intent with no action.
                        if (activity.action != null && !"".equals(activity.action)) {
                            intent.setAction(activity.action);
                        }
                        intent.putExtra("request_url", activity.requestUrl);
                        intent.putExtra("accid", accId);
                        intent.putExtra("phonenum", phoneNo);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                activity.loginButton.setClickable(true);

                activity.dialogBuilder = new AlertDialog.Builder(context);
                // The dialog is kept in networkDialog. Its button's RegisterErrorDialogListener
                // sends messages 1 and 3 when tapped.
                activity.networkDialog = activity.dialogBuilder.setTitle("注册失败").setView(null).setMessage(CommonUtils.getErrorMessage(json)).setPositiveButton(
                    R.string.dialog_positive, new RegisterErrorDialogListener(this)).show();
            }
            // In both the success and failure branches, super.onPostExecute runs after this
            // class's own handling.
            super.onPostExecute(result);
        } else {
			super.onPostExecute(result);
            activity.loginButton.setClickable(true);
			activity.handler.sendEmptyMessage(3);
        }
    }

    final UserIndentityActivity activity;
}
