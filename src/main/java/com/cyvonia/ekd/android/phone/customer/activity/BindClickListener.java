/*
 * Handles the bind button on LoginBindActivity. When the network check passes, it hides the
 * keyboard, checks the phone number and six-digit verification code, and posts both as a UTF-8
 * JSON body to the bind URL through a BindResponseTask. Each failed check shows one toast and
 * stops, so only the first problem is reported. With no connection, the activity's network
 * settings dialog is shown and nothing is sent.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;

final class BindClickListener implements View.OnClickListener {
    BindClickListener(LoginBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Connectivity is checked first, so an offline tap never validates input or starts a
        // request.
        if (activity.ekdApp.networkChecker.isConnected()) {
            ((InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            activity.codeEdit.getWindowToken(), 0);
            String code = activity.getVerifyCode();
            // Checks run in a fixed order: empty code, empty phone, malformed phone, then code
            // length and format. A code of "12345" passes the empty test but fails the length
            // test, since 5 < 6.
            if (code.trim().equals("") || code.length() == 0) {
                activity.showToast("验证码不能为空");
            } else if (activity.getPhone().trim().equals("")
                    || activity.getPhone().length() == 0) {
                activity.showToast("请先输入手机号获取验证码");
            } else if (!InputValidator.isValidPhone(activity.getPhone())) {
                activity.showToast("输入手机号码有误，请重新输入");
            } else if (activity.getVerifyCode().length() < 6
                    || !InputValidator.isValidVerifyCode(activity.getVerifyCode())) {
                activity.showToast("验证码为6位数字，请重新输入");
            } else {
                // The progress indicator is shown before the task starts; BindResponseTask sends
                // message 3 to the activity handler when the response arrives.
                CommonUtils.showProgress(activity.context,
                        activity.progressImage);
                BindResponseTask task = new BindResponseTask(
                        activity, activity.context);
                JSONObject json = new JSONObject();
                // A failed put is only printed, and the request still goes out with whichever
                // fields were set.
                try {
                    json.put("onbind_phonenum", activity.getPhone());
                    json.put("verify_code", activity.getVerifyCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the request body carries the verification code, so only the phone number is logged
                Logger.log("BoundDevice", json.optString("onbind_phonenum"));
                StringEntity se = null;
                try {
                    String final_str = json.toString();
                    se = new StringEntity(final_str, HTTP.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url = ServerConfig.buildBindUrl();
                HttpPost post = new HttpPost(url);
                post.setEntity(se);
                task.execute(new HttpRequest[] { new HttpRequest(post) });
            }
        } else {
            activity.showNetworkSettingDialog();
        }
    }

    final LoginBindActivity activity;
}
