/*
 * Handles submit in UserIndentityActivity. It checks connectivity, hides the keyboard and
 * validates the phone number and verification code. Validation stops at the first failure with a
 * toast, in this order: empty phone, phone rejected by InputValidator, empty code, code rejected
 * by InputValidator. When all checks pass, it shows progress, makes the login button unclickable
 * and posts a JSON body to the UserIndentity endpoint through a RegisterResponseHandler built with
 * the activity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;


import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class UserIdentitySubmitListener implements android.view.View.OnClickListener {
    final UserIndentityActivity activity;

    private UserIdentitySubmitListener(UserIndentityActivity identity) {
        super();
        this.activity = identity;
    }

    UserIdentitySubmitListener(UserIndentityActivity identity, byte flag) {
        this(identity);
    }

    @Override
    public final void onClick(View view) {
        // Without a connection, nothing is validated or sent and the no-network dialog is shown
        // instead.
        if (!activity.application.networkChecker.isConnected()) {
            activity.showNoNetworkDialog();
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(activity.pwdInput.getWindowToken(), 0);
            String verifyCode = activity.getVerifyCode();
            // getPhone is read afresh for each check. Both tests reject "", but only the trimmed
            // one also rejects "   ".
            if (activity.getPhone().trim().length() == 0 || activity.getPhone().length() == 0) {
                activity.showToast("手机号不能为空");
            } else if (!InputValidator.isValidPhone(activity.getPhone())) {
                activity.showToast("输入手机号码有误，请重新输入");
            } else if (verifyCode.trim().length() == 0 || verifyCode.length() == 0) {
                activity.showToast("验证码不能为空");
            } else if (!InputValidator.isValidVerifyCode(verifyCode)) {
                activity.showToast("验证码为6位数字，请重新输入");
            } else {
                CommonUtils.showProgress(activity.context, activity.progressImage);
                Context context = activity.context;
                RegisterResponseHandler task = new RegisterResponseHandler(activity, context);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The body carries action 1 plus phoneno, deviceid and verifycode. A JSON
                    // error is only printed, and the request still proceeds.
                    jsonObject.put("action", 1);
                    jsonObject.put("phoneno", activity.getPhone());
                    jsonObject.put("deviceid", activity.application.getBindDeviceId());
                    jsonObject.put("verifycode", activity.getVerifyCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body is logged under the tag "respone" before it is sent.
                Logger.log("respone", jsonObject.toString());
                StringEntity httpEntity = null;
                try {
                    httpEntity = new StringEntity(jsonObject.toString(), "UTF-8");
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                // The login button is made unclickable just before executing, so repeated taps do
                // not start duplicate requests.
                activity.loginButton.setClickable(false);
                String url = activity.requestUrl.buildUrl(ApiEndpoint.UserIndentity);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(httpEntity);
                task.execute(new HttpRequest[] { new HttpRequest(httpPost) });
            }
        }
    }
}
