/*
 * Handles the registration response. On success it stores the returned userid, logs the app in
 * with the saved phone number, and passes the response to a new SplashTask to continue. On failure
 * or cancellation it sends RegisterHandler message 3 and makes register clickable again. A failure
 * also shows an error dialog whose button runs RegisterRetryDialogListener.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class RegisterResponseCallback extends BaseRequestTask {
	final RegisterActivity activity;

	public RegisterResponseCallback(RegisterActivity registeractivity, Context context) {
		super(context, null, null);
		activity = registeractivity;
	}

	@Override
	protected final void onPostExecute(Object obj) {

		JSONObject jsonRet = (JSONObject) obj;
		if (!this.isCancelled()) {
			if (CommonUtils.isRetOk(jsonRet)) {
				String userId = jsonRet.optString("userid");
				activity.ekdApp.setUserId(userId);
				// phoneNum is the number saved when the code was requested, not re-read from the
				// field.
				activity.ekdApp.login(activity.phoneNum);
				activity.splashTask = new SplashTask(context, activity.ekdApp, activity.handler, 0, 0, null);
				activity.splashTask.proceedAfterCheck(jsonRet);
			} else {
				android.os.Message msg = new android.os.Message();
				msg.what = 3;
				activity.handler.sendMessage(msg);
				// Restores the clickability that RegisterSubmitClickListener removed before
				// sending.
				activity.registerButton.setClickable(true);
				activity.dialogBuilder = new AlertDialog.Builder(
				    context);
				
				activity.dialog = activity.dialogBuilder.setTitle("注册失败").setView(null)
				    .setMessage(CommonUtils.getErrorMessage(jsonRet))
				    .setPositiveButton(R.string.dialog_positive, new RegisterRetryDialogListener(this))
				    .show();
			}
		} else {
			// This branch returns early, so the superclass onPostExecute runs only once for
			// cancelled tasks.
			super.onPostExecute(obj);
			activity.registerButton.setClickable(true);
			activity.handler.sendEmptyMessage(3);
			return;
		}
		super.onPostExecute(jsonRet);
	}
	
}
