/*
 * Validates SetNewPwdActivity's two password fields on submit, then posts a JSON request. The
 * activity's intentAction chooses between registration and password reset. Checks run in order:
 * network, empty new password, empty confirmation, mismatch, length under six, then
 * CommonUtils.isValidPassword. The first failure shows a single error and stops. When all checks
 * pass, it shows progress, makes the submit button unclickable, and starts a RegisterResponseTask
 * or SetNewPwdResponseTask; either task re-enables the button when the reply arrives.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;


import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class SetNewPwdSubmitListener implements View.OnClickListener {
    final SetNewPwdActivity activity;

    private SetNewPwdSubmitListener(SetNewPwdActivity newPwdActivity) {
        super();
        this.activity = newPwdActivity;
    }

    SetNewPwdSubmitListener(SetNewPwdActivity newPwdActivity, byte flag) {
        this(newPwdActivity);
    }

    @Override
    public final void onClick(View view) {
        // Without a connection, nothing is validated or sent and the network dialog is shown
        // instead.
        if (!activity.ekdApp.networkChecker
                .isConnected()) {
            activity.showNetworkDialog();
            return;
        }
        // hide input method
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService("input_method");

        // The keyboard is hidden using the new-password field's window token before any error or
        // progress appears.
        inputMethodManager.hideSoftInputFromWindow(
                activity.newPwdEdit.getWindowToken(), 0);

        String newPassword = activity.getNewPassword();
        String confirmPassword = activity.getConfirmPassword();
        // Both the trimmed and raw checks reject an empty string; only the trimmed one also
        // rejects whitespace-only input such as "   ".
        if (newPassword.trim().length() == 0 || newPassword.length() == 0) {
            activity.showError("密码不能为空");
        } else if (confirmPassword.trim().length() == 0
                || confirmPassword.length() == 0) {
            activity.showError("确认密码输入不能为空");
        } else if (!newPassword.trim().equals(confirmPassword.trim())) {
            // The comparison uses trimmed values, so "abc123 " and "abc123" count as equal.
            activity.showError("密码输入不一致");
        } else if (newPassword.trim().length() < 6) {
            // Length is measured after trimming, so "12345 " counts as 5 and is rejected.
            activity.showError("密码长度不小于6个字符");
        } else if (!CommonUtils.isValidPassword(newPassword.trim())) {
            activity.showError("密码错误,请输入正确的密码");
        } else {
            CommonUtils.showProgress(activity.context, activity.progressImage);
            StringEntity httpEntity = null;
            String url = null;
            //注册
            if ("register".equals(activity.intentAction)) {
                // The register branch sends deviceid, pwd and phoneno to the Register endpoint
                // built from activity.serverUrl.
                SetNewPwdActivity thisActivity = activity;
                Context context = activity.context;
                RegisterResponseTask registerResponseTask = new RegisterResponseTask(thisActivity, context);
                JSONObject obj = new JSONObject();
                try {
                    // A JSON error is only printed, and the request still goes out with whatever
                    // fields were added.
                    obj.put("deviceid", activity.ekdApp.getBindDeviceId());
                    obj.put("pwd", activity.getNewPassword());
                    obj.put("phoneno", activity.phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    httpEntity = new StringEntity(obj.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The button is made unclickable just before executing, so a second tap cannot
                // start a duplicate request.
                activity.submitButton.setClickable(false);
                url = activity.serverUrl
                        .buildUrl(ApiEndpoint.Register);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(httpEntity);
                registerResponseTask
                        .execute(new HttpRequest[] { new HttpRequest(httpPost) });

            //重置密码    
            } else {
            	SetNewPwdActivity thisActivity = activity;
                Context context = activity.context;
                SetNewPwdResponseTask setNewPwdResponseTask = new SetNewPwdResponseTask(thisActivity, context);
                JSONObject obj = new JSONObject();
                try {
                    // The reset branch identifies the user by accountId rather than by phone
                    // number, and sends only userid and pwd.
                    obj.put("userid", activity.accountId);
                    obj.put("pwd", activity.getNewPassword());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    httpEntity = new StringEntity(obj.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.submitButton.setClickable(false);
                // Posts to the Modfpwd endpoint; SetNewPwdResponseTask handles the reply.
                url = activity.serverUrl.buildUrl(ApiEndpoint.Modfpwd);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(httpEntity);
                setNewPwdResponseTask
                        .execute(new HttpRequest[] { new HttpRequest(httpPost) });

            }
        }
    }
}
