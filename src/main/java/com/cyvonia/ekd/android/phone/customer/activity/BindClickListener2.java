/*
 * Handles the confirm tap on the bind screen. With a network connection it hides the keyboard and
 * checks the phone number and then the verification code, showing a toast and stopping at the
 * first failure. When all checks pass it shows the progress view, makes the button unclickable and
 * posts phoneno, verifycode and deviceid as a UTF-8 JSON body to the VerifyPhoneno endpoint. A
 * BindResponseHandler handles the reply. Without a connection only the network dialog is shown.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class BindClickListener2 implements View.OnClickListener {

    private BindClickListener2(BindActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. Other classes in the package use this constructor because the
     * one-argument constructor is private.
     */
    BindClickListener2(BindActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        if (activity.app.networkChecker.isConnected()) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.pwdEdit.getWindowToken(), 0);

            String registerCode = activity.getRegisterCode();
            // The checks run in a fixed order: empty phone, malformed phone, empty code, then an
            // invalid code (the toast asks for six digits). A request is sent only when all four
            // pass.
            if (activity.getPhone().trim().length() == 0 || activity.getPhone().length() == 0) {
                activity.showToast("手机号不能为空");
            } else if (!InputValidator.isValidPhone(activity.getPhone())) {
                activity.showToast("输入手机号码有误，请重新输入");
            } else if (registerCode.trim().length() == 0 || registerCode.length() == 0) {
                activity.showToast("验证码不能为空");
            } else if (!InputValidator.isValidVerifyCode(registerCode)) {
                activity.showToast("验证码为6位数字，请重新输入");
            } else {
                CommonUtils.showProgress(activity.context, activity.loginProgress);

                BindActivity bindActivity = activity;
                Context context = activity.context;
                BindResponseHandler verifyTask = new BindResponseHandler(bindActivity,context);

                JSONObject json = new JSONObject();
                try {
                    json.put("phoneno",activity.getPhone());
                    // getRegisterCode() is read again here rather than reusing registerCode, so
                    // the code sent is whatever the field holds at this moment.
                    json.put("verifycode", activity.getRegisterCode());
                    json.put("deviceid",activity.app.getBindDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If creating the entity throws, the exception is only printed and jsonEntity
                // stays null when it is set on the request.
                StringEntity jsonEntity = null;
                try
                {
                    String parms = json.toString();
                    jsonEntity = new StringEntity(parms, "UTF-8");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Making the button unclickable blocks a second tap from starting a parallel
                // request. BindResponseHandler makes it clickable again on a failed reply or on
                // cancellation.
                activity.loginButton.setClickable(false);
                String url = activity.urlBuilder.buildUrl(ApiEndpoint.VerifyPhoneno);

                HttpPost request = new HttpPost(url);
                request.setEntity(jsonEntity);
                verifyTask.execute(new HttpRequest[] {
                    new HttpRequest(request)
                });
            }
        } else {
			activity.showNetworkDialog();
        }
    }

	final BindActivity activity;
}
