/*
 * Handles the register screen's verification-code response. On success it fills the code field,
 * starts RegisterCountdownRunnable on a new thread, schedules RegisterResendRunnable after
 * validtime seconds, and sends message 2 to hide the progress image. On failure it sends message 3
 * to re-enable the controls and shows a non-cancelable error dialog.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class RegisterVerifyCodeCallback extends BaseRequestTask {
	final RegisterActivity activity;

	public RegisterVerifyCodeCallback(RegisterActivity registeractivity, Context context) {
		super(context, null, null);
		activity = registeractivity;
	}

	@Override
	protected final void onPostExecute(Object result) {

		JSONObject jsonRet = (JSONObject) result;

		if (!this.isCancelled()) {

			Logger.log("GetVerifyCode", jsonRet.toString());
			if (CommonUtils.isRetOk(jsonRet)) {
				// validtime defaults to 60 and drives both the countdown start and the resend
				// delay, e.g. 90 gives countdown text from 90 down and a 90000 ms delay.
				activity.countdownSeconds = jsonRet.optInt("validtime", 60);
				String verifycode = jsonRet.optString("verifycode");
				activity.verifyCodeEdit.setText(verifycode);
				// canGetCode was cleared at click time, so this loop runs until it passes zero or
				// message 1 sets canGetCode.
				new Thread(new RegisterCountdownRunnable(activity, (byte) 0)).start();
				activity.handler.postDelayed(new RegisterResendRunnable(
				    activity, (byte) 0),
				    activity.countdownSeconds * 1000);
				android.os.Message msg = new android.os.Message();
				msg.what = 2;
				// Message 2 only hides the progress image; get-code stays disabled while the
				// countdown runs.
				activity.handler.sendMessage(msg);
			} else {
				android.os.Message msg = new android.os.Message();
				msg.what = 3;
				activity.handler.sendMessage(msg);
				activity.dialogBuilder = new AlertDialog.Builder(activity);
				// The positive button has no listener and only dismisses the dialog, which cannot
				// be cancelled any other way.
				activity.dialog = activity.dialogBuilder
				    .setTitle("获取验证码失败").setCancelable(false).setView(null)
				    .setMessage(CommonUtils.getErrorMessage(jsonRet))
				    .setPositiveButton(R.string.dialog_negative, null).show();
			}
		}
		// Runs for cancelled tasks as well as completed ones.
		super.onPostExecute(jsonRet);
	}
}
