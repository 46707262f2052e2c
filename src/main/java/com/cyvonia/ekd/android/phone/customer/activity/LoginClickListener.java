/*
 * Handles the login button. When the network is available it hides the keyboard, checks the phone
 * and password, and posts account, password and bound device id as a UTF-8 JSON body to the Login
 * endpoint through a LoginResponseTask. Each failed check shows one toast and stops. The button is
 * made unclickable just before the request starts, and every response path makes it clickable
 * again. When offline, the network settings dialog is shown instead.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;

final class LoginClickListener implements View.OnClickListener {
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.ekdApp.networkChecker.isConnected()) {
            ((InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            activity.pwdEdit.getWindowToken(), 0);
            String password = activity.getPassword();
            // Checks run in order: empty phone, invalid phone, empty password. A phone of "  "
            // fails the first test because it trims to length 0.
            if (activity.getPhone().trim().length() == 0
                    || activity.getPhone().length() == 0) {
                activity.showToast("手机号不能为空");
            } else if (!InputValidator.isValidPhone(activity.getPhone())) {
                activity.showToast("输入手机号码有误，请重新输入");
            } else if (password.trim().length() == 0 || password.length() == 0) {
                activity.showToast("密码不能为空");
            } else {
                CommonUtils.showProgress(activity.context,
                        activity.progressImage);
                LoginResponseTask task = new LoginResponseTask(activity,
                        activity.context);
                JSONObject json = new JSONObject();
                try {
                    json.put("account", activity.getPhone());
                    json.put("pwd", activity.getPassword());
                    // The device id is the value BindResponseTask stored on the app after a
                    // successful bind.
                    json.put("deviceid", activity.ekdApp.getBindDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the request body carries the password, so only the account is logged
                Logger.log("respone", json.optString("account"));

                StringEntity se = null;
                try {
                    String final_str = json.toString();
                    se = new StringEntity(final_str, HTTP.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This blocks a second tap from starting another request. LoginResponseTask
                // re-enables the button on cancel and on failure, and message 3 to LoginHandler
                // re-enables it on success.
                activity.loginButton.setClickable(false);
                String url = activity.requestParam.buildUrl(ApiEndpoint.Login);
                HttpPost post = new HttpPost(url);
                post.setEntity(se);
                task.execute(new HttpRequest[] { new HttpRequest(post) });
            }
        } else {
            activity.showNetworkSettingDialog();
        }
    }

    final LoginActivity activity;
}
