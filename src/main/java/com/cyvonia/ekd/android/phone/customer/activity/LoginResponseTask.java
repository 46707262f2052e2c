/*
 * Handles the login response on completion. On success it sends message 3, stores the returned
 * user id and the entered phone on the app, shows a toast and finishes the activity with a slide
 * transition. On failure it sends message 3, re-enables the button and shows an error dialog with
 * a LoginRetryOnClick button. A cancelled task only restores the button and sends message 3.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import org.json.JSONObject;

final class LoginResponseTask extends BaseRequestTask {

	public LoginResponseTask(LoginActivity activity, Context context) {
		super(context, null, null);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject jsonObject = (JSONObject) result;
		if (isCancelled()) {
			super.onPostExecute(jsonObject);
			activity.loginButton.setClickable(true);
			activity.handler.sendEmptyMessage(3);
		} else {
			if (CommonUtils.isRetOk(jsonObject)) {
				activity.handler.sendEmptyMessage(3);
				String userId = jsonObject.optString("userid");
				// The phone is read from the input field when the response arrives, not from the
				// request body.
				activity.phoneNum = activity.getPhone();
				activity.ekdApp.setUserId(userId);
				activity.ekdApp.setBindMainUserPhone(activity.phoneNum);
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT)
						.show();
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				Message msg = new Message();
				msg.what = 3;
				activity.handler.sendMessage(msg);
				activity.loginButton.setClickable(true);
				activity.dialogBuilder = new AlertDialog.Builder(context);
				activity.dialog = activity.dialogBuilder
						.setTitle(R.string.login_fail)
						.setView(null)
						.setMessage(CommonUtils.getErrorMessage(jsonObject))
						.setPositiveButton(R.string.dialog_positive,
								new LoginRetryOnClick(this)).show();
			}
			// The base class completion runs after both the success and failure branches.
			super.onPostExecute(jsonObject);
		}
	}

	final LoginActivity activity;
}
