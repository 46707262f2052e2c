/*
 * Handles a click on the login-bind get-code control. If the control is enabled and the network is
 * up, it validates the phone number and posts it as JSON to the verification-code URL through a
 * LoginBindVerifyCodeCallback. While that request is pending it marks the countdown unfinished,
 * shows the progress image, stores the number, and disables both the get-code and bind controls.
 * LoginBindVerifyCodeCallback, LoginBindHandler and LoginBindResendRunnable later restore those
 * controls.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class LoginBindGetCodeClickListener implements android.view.View.OnClickListener {
	final LoginBindActivity activity;

	private LoginBindGetCodeClickListener(LoginBindActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	LoginBindGetCodeClickListener(LoginBindActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	public final void onClick(View v) {
		
		// Clicks while the control is flagged unclickable do nothing, not even a toast.
		if(activity.isVerifyClickable()){
		if (activity.ekdApp.networkChecker.isConnected()) {
			String phone = activity.getPhone();
			if (!phone.trim().equals("") && phone.length() != 0 && phone != null) {
				if (!InputValidator.isValidPhone(phone)) {
					activity.showToast("输入手机号码有误，请重新输入");
				} else {
					// LoginBindHandler sets this back to true when its countdown-finished message
					// 1 arrives.
					activity.countdownFinished = false;
					CommonUtils.showProgress(activity.context, activity.progressImage);
					// Keeps the number that was sent, even if the field is edited later.
					activity.phoneNum = phone;
					LoginBindVerifyCodeCallback callback = 
							new LoginBindVerifyCodeCallback(activity, activity.context);
					JSONObject json = new JSONObject();
					try {
						json.put("cellphone", phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Logger.log("GetVerifyCode", json.toString());
					StringEntity entity = null;
					try {
						entity = new StringEntity(json.toString(), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String url = ServerConfig.buildVerifyCodeUrl();
					HttpPost httppost = new HttpPost(url);
					httppost.setEntity(entity);
					// Runs asynchronously, so onClick returns before any response; the reply is
					// handled in LoginBindVerifyCodeCallback.onPostExecute.
					callback.execute(new HttpRequest[] { new HttpRequest(httppost) });
					// With get-code flagged unclickable, further clicks stop at the guard above
					// until message 3 or the resend runnable re-enables it.
					activity.setVerifyClickable(false);
					activity.setBindClickable(false);
					activity.showCodeInput();
				}
			} else {
				activity.showToast("手机号码输入不能为空");
			}
		} else {
			// When offline, nothing is validated or sent.
			activity.showNetworkSettingDialog();
		}
		
	}
	}

}
