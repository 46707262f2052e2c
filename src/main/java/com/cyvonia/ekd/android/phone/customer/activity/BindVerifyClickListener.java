/*
 * Handles the get-code tap on the bind screen. When the button is enabled and the device is
 * online, it checks the phone number and registers an SmsObserver on the SMS content URI, so
 * SmsCodeListener can fill in a code from an incoming message. It then marks the button busy,
 * stores the number in the activity and posts phoneno, type 1 and deviceid as UTF-8 JSON to the
 * verify-code URL. VerifyCodeResponseHandler handles the reply and starts the countdown.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;


import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.sms.SmsColumns;
import com.cyvonia.ekd.android.phone.customer.sms.SmsHandler;
import com.cyvonia.ekd.android.phone.customer.sms.SmsObserver;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class BindVerifyClickListener implements View.OnClickListener {
	
    private BindVerifyClickListener(BindActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. Other classes in the package use this constructor because the
     * one-argument constructor is private.
     */
    BindVerifyClickListener(BindActivity activity, byte b) {
        this(activity);
    }
    
    @Override
    public final void onClick(View v) {
        // Taps do nothing while isGetVerifyCodeEnabled() returns false.
        if (activity.isGetVerifyCodeEnabled()) {
            if (activity.app.networkChecker.isConnected()) {
                String phone = activity.getPhone();
                // A blank or empty number shows the empty-phone toast, and a number InputValidator
                // rejects shows the invalid-number toast. In both cases no observer is registered
                // and no request is sent.
                if (phone.trim().equals("") || phone.length() == 0 || phone == null) {
                    activity.showToast("手机号不能为空");
                } else {
                    if (!InputValidator.isValidPhone(phone)) {
                        activity.showToast("输入手机号码有误，请重新输入");
                    } else {
                    	
                    	ContentResolver smsContentResolver = activity.getContentResolver();
                 		SmsHandler smsHandler = new SmsHandler(activity, new SmsCodeListener(activity, (byte) 0));
                 		// The observer is stored on the activity so SmsCodeListener can unregister
                 		// it once a code arrives. Each accepted tap creates and registers a new
                 		// observer.
                 		activity.smsObserver = new SmsObserver(smsContentResolver, smsHandler);
                 		smsContentResolver.registerContentObserver(
                          SmsColumns.CONTENT_URI, true, activity.smsObserver);
                 		
						// While canSendCode is false, CountdownRunnable2 keeps counting; its loop
						// ends early once the flag becomes true.
						activity.canSendCode = false;
                        CommonUtils.showProgress(activity.context, activity.loginProgress);
                        activity.setGetVerifyCodeEnabled(false);
                        // BindResponseHandler later saves phoneNum as the bound phone and passes
                        // it to the rename screen.
                        activity.phoneNum = phone;

                        BindActivity bindActivity = activity;
						Context context = activity.context;
						VerifyCodeResponseHandler verifyCodeTask = new VerifyCodeResponseHandler(bindActivity,context);

						JSONObject json = new JSONObject();
						try
                        {
                            json.put("phoneno", phone);
                            json.put("type", 1);
                            json.put("deviceid",activity.app.getBindDeviceId());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

						Logger.log("GetVerifyCode", json.toString());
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
						String url = activity.urlBuilder.buildVerifyCodeUrl();
                        HttpPost request = new HttpPost(url);
						request.setEntity(jsonEntity);
						verifyCodeTask.execute(new HttpRequest[] {new HttpRequest(request)});

						// The get-code button is disabled again after execute. On a successful
						// reply, VerifyCodeResponseHandler posts ResetBindVerifyRunnable, which
						// re-enables it after countdownSeconds.
						activity.setGetVerifyCodeEnabled(false);
                        activity.setLoginEnabled(false);
                    }
                }
            } else {
                activity.showNetworkDialog();
            }
        }
    }

    final BindActivity activity;
	
}
