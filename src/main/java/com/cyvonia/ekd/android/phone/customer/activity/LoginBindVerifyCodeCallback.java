/*
 * Handles the login-bind verification-code response. On success it enables binding, fills the code
 * field with the returned code, starts a countdown thread and schedules LoginBindResendRunnable.
 * On failure it sends message 3 to LoginBindHandler and shows a non-cancelable error dialog.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class LoginBindVerifyCodeCallback extends BaseRequestTask {
	final LoginBindActivity activity;
	
	public LoginBindVerifyCodeCallback(LoginBindActivity loginbindactivity, Context context) {
		super(context, null, null);
		activity = loginbindactivity;
	}

	@Override
	protected final void onPostExecute(Object result) {

		JSONObject jsonRet = (JSONObject) result;

		if (!this.isCancelled()) {

			Logger.log("GetVerifyCode", jsonRet.toString());
			if (CommonUtils.isRetOk(jsonRet)) {
				activity.setBindClickable(true);
				// validtime defaults to 60 when absent and sets the resend delay below, e.g. 60
				// gives 60 * 1000 = 60000 ms.
				activity.countdownSeconds = jsonRet.optInt("validtime", 60);
				String verifycode = jsonRet.optString("verifycode");
				activity.codeEdit.setText(verifycode);
				// countdownSeconds is assigned before this thread starts and before the delayed
				// runnable is posted, since the delay is computed from it.
				new Thread(new CountdownRunnable(activity))
						.start();
				activity.handler.postDelayed(new LoginBindResendRunnable(activity, (byte) 0),
				    activity.countdownSeconds * 1000);
				// 成功后界面显示显示获取验证码成功
				activity.verifyLayout
				    .setBackgroundResource(R.drawable.bind_getverify_button_bg);
				CommonUtils.hideView(activity.progressImage);
			} else {
				android.os.Message msg = new android.os.Message();
				// Message 3 makes LoginBindHandler hide the progress image and re-enable get-code,
				// undoing the disabling done at click time.
				msg.what = 3;
				activity.handler.sendMessage(msg);
				activity.dialogBuilder = new AlertDialog.Builder(activity);
				// The positive button has no listener and only dismisses the dialog, which
				// setCancelable(false) makes the only way to close it.
				activity.dialog = activity.dialogBuilder
				    .setTitle(R.string.login_fail).setCancelable(false)
				    .setView(null)
				    .setMessage(CommonUtils.getErrorMessage(jsonRet))
				    .setPositiveButton(R.string.dialog_negative, null).show();
			}
		}
		// Runs for cancelled tasks as well as completed ones.
		super.onPostExecute(jsonRet);
	}
}
