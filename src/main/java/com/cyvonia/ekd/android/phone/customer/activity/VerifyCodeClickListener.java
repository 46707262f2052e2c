/*
 * Handles the get-code tap on UserIndentityActivity. When the button is enabled and a connection
 * exists, it checks the phone number, clears canGetCode, shows the progress image, disables the
 * buttons and stores the number in phoneNum. It then posts the number as UTF-8 JSON to
 * requestUrl.buildVerifyCodeUrl(), and UserIdentityVerifyCodeTask handles the reply. Unlike the
 * bind-screen version, it sends only phoneno and registers no SMS observer.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.view.View;


import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class VerifyCodeClickListener implements View.OnClickListener {

    private VerifyCodeClickListener(UserIndentityActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. Other classes in the package use this constructor because the
     * one-argument constructor is private.
     */
    VerifyCodeClickListener(UserIndentityActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        if (activity.isGetCodeEnabled()) {
            if (activity.application.networkChecker.isConnected()) {
                String phone = activity.getPhone();
                // A blank or empty number shows the empty-phone toast, and a number InputValidator
                // rejects shows the invalid-number toast. Neither case sends a request.
                if (phone.trim().equals("") || phone.length() == 0 || phone == null) {
                    activity.showToast("手机号不能为空");
                } else {
                    if (!InputValidator.isValidPhone(phone)) {
                        activity.showToast("输入手机号码有误，请重新输入");
                    } else {
						// With canGetCode false, CodeFieldWatcher and PhoneFieldWatcher keep the
						// get-code button disabled while the user types. CountdownHandler's
						// message 1 sets the flag back to true.
						activity.canGetCode = false;
                        CommonUtils.showProgress(activity.context, activity.progressImage);
                        activity.setGetCodeEnabled(false);
                        activity.phoneNum = phone;

						UserIndentityActivity userIndentityActivity = activity;
						Context context = activity.context;
						UserIdentityVerifyCodeTask verifyCodeTask = new UserIdentityVerifyCodeTask(userIndentityActivity, context);

						JSONObject json = new JSONObject();
						try
                        {
                            json.put("phoneno", phone);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

						Logger.log("GetVerifyCode", json.toString());
                    	// If creating the entity throws, the exception is only printed and
                    	// jsonEntity stays null when it is set on the request.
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
						String url = activity.requestUrl.buildVerifyCodeUrl();
                        HttpPost request = new HttpPost(url);
						request.setEntity(jsonEntity);
						verifyCodeTask.execute(new HttpRequest[] {new HttpRequest(request)});

						activity.setGetCodeEnabled(false);
                        activity.setLoginEnabled(false);
                    }
                }
            } else {
                activity.showNoNetworkDialog();
            }
        }
    }

    final UserIndentityActivity activity;
}
