/*
 * Handles the register button. When online it hides the keyboard and checks, in order, that the
 * phone is non-empty, the phone is valid, the code is non-empty and the code is valid; the first
 * failing check shows a toast and stops. When all four pass it shows progress and posts phoneno,
 * verifycode and the bound device id as JSON to the Register endpoint through
 * RegisterResponseCallback. The register button stays unclickable until that callback restores it.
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

final class RegisterSubmitClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	private RegisterSubmitClickListener(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterSubmitClickListener(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	public final void onClick(View v) {
		if (activity.ekdApp.networkChecker.isConnected()) {
			InputMethodManager imm = (InputMethodManager) activity
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validation, so it closes even when a toast follows.
			imm.hideSoftInputFromWindow(activity.pwdEdit
			    .getWindowToken(), 0);
			String verifyCode = activity.getVerifyCode();
			// Only the first failing check reports, e.g. an empty phone with an empty code shows
			// only the empty-phone toast.
			if (activity.getPhone().trim().length() == 0
			    || activity.getPhone().length() == 0) {
				activity.showToast("手机号不能为空");
			} else if (!InputValidator.isValidPhone(activity.getPhone())) {
				activity.showToast("输入手机号码有误，请重新输入");
			} else if (verifyCode.trim().length() == 0
			    || verifyCode.length() == 0) {
				activity.showToast("验证码不能为空");
			} else if (!InputValidator.isValidVerifyCode(verifyCode)) {
				activity.showToast("验证码为6位数字，请重新输入");
			} else {
				CommonUtils.showProgress(activity.context, activity.progressImage);
				RegisterResponseCallback callback = new RegisterResponseCallback(
				    activity, activity.context);
				JSONObject json = new JSONObject();
				try {
					json.put("phoneno", activity.getPhone());
					json.put("verifycode", activity.getVerifyCode());
					json.put("deviceid", activity.ekdApp.getBindDeviceId());
				} catch (Exception e) {
					// All three puts share one try, so if one throws, the later fields are left
					// out of the body.
					e.printStackTrace();
				}
				Logger.log("respone", json.toString());
				StringEntity entity = null;
				try {
					entity = new StringEntity(json.toString(), "UTF-8");
				} catch (Exception e) {
					// If encoding throws, entity stays null and the POST carries no body.
					e.printStackTrace();
				}
				// RegisterResponseCallback sets the button clickable again on failure or
				// cancellation.
				activity.registerButton.setClickable(false);
				// This URL comes from the activity's serverUrl for ApiEndpoint.Register, whereas
				// the get-code request uses ServerConfig.
				String url = activity.serverUrl.buildUrl(ApiEndpoint.Register);
				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(entity);
				callback.execute(new HttpRequest[] { new HttpRequest(httppost) });
			}
		} else {
			// When offline, no field is validated and nothing is sent.
			activity.showNetworkDialog();
		}
	}
}
