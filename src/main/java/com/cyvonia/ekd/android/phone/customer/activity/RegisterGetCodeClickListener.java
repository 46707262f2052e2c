/*
 * Handles the register screen's get-code click. If the control is enabled and the network is up,
 * it validates the phone number and posts it as JSON under "phoneno" to the verification-code URL
 * through RegisterVerifyCodeCallback. Before sending it clears canGetCode, shows the progress
 * image and stores the number. It also disables the get-code and register controls, which
 * RegisterHandler or RegisterInputWatcher later turn back on.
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

final class RegisterGetCodeClickListener implements
		android.view.View.OnClickListener {
	final RegisterActivity activity;

	private RegisterGetCodeClickListener(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterGetCodeClickListener(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	public final void onClick(View v) {
		// Clicks while get-code is disabled are ignored.
		if (activity.isGetVerifyCodeEnabled()) {
			if (activity.ekdApp.networkChecker.isConnected()) {
				String phone = activity.getPhone();
				if (!phone.trim().equals("") && phone.length() != 0
						&& phone != null) {
					if (!InputValidator.isValidPhone(phone)) {
						activity.showToast("输入手机号码有误，请重新输入");
					} else {
						// While canGetCode is false, RegisterCountdownRunnable keeps counting and
						// RegisterInputWatcher cannot re-enable get-code as the user types.
						activity.canGetCode = false;
						CommonUtils.showProgress(activity.context,
								activity.progressImage);
						// Disabled before the request is built, so repeated clicks stop at the
						// guard above.
						activity.setGetVerifyCodeEnabled(false);
						activity.phoneNum = phone;
						RegisterVerifyCodeCallback callback = new RegisterVerifyCodeCallback(
								activity, activity.context);
						JSONObject json = new JSONObject();
						try {
							json.put("phoneno", phone);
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
						// Executes asynchronously; the response is handled in
						// RegisterVerifyCodeCallback.onPostExecute.
						callback.execute(new HttpRequest[] { new HttpRequest(
								httppost) });
						activity.setGetVerifyCodeEnabled(false);
						// Register stays disabled until RegisterHandler message 3 or a text change
						// seen by RegisterInputWatcher enables it.
						activity.setRegisterEnabled(false);
					}
				} else {
					activity.showToast("手机号不能为空");
				}
			} else {
				// When offline, nothing is validated or sent.
				activity.showNetworkDialog();
			}
		}

	}

}
