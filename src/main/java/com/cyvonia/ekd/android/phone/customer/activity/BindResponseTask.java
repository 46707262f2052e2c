/*
 * Handles the bind response on completion. On success it stores the returned device id and the
 * activity's phone number in the app object, then passes the response to a new SplashTask. On
 * failure it sends message 3 to the activity handler and shows an error dialog whose button is a
 * BindRetryOnClick.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.splash.task.SplashTask;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import org.json.JSONObject;

final class BindResponseTask extends BaseRequestTask {

	public BindResponseTask(LoginBindActivity activity, Context context) {
		super(context, null, null);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject jsonObject = (JSONObject) result;
		// A cancelled task still sends message 3 so the activity can clear its busy state, and it
		// returns before the response is read.
		if (isCancelled()) {
			super.onPostExecute(jsonObject);
			activity.handler.sendEmptyMessage(3);
			return;
		} else {
			if (CommonUtils.isRetOk(jsonObject)) {
				@SuppressWarnings("unused")
				String loginName = jsonObject.optString("main_user_id");
				String deviceId =jsonObject.optString("device_id");
				// This device id is the one LoginClickListener later sends as "deviceid" in the
				// login body.
				activity.ekdApp.setBindDeviceId(deviceId);
				activity.ekdApp.setBindMainUserPhone(activity.phoneNum);
				// The SplashTask is stored on the activity and shares its handler before
				// proceedAfterCheck receives the bind response.
				activity.splashTask = new SplashTask(
						context,activity.ekdApp,activity.handler,0,0,null);
				activity.splashTask.proceedAfterCheck(jsonObject);
			} else {
				Message msg1 = new Message();
				msg1.what = 3;
				activity.handler.sendMessage(msg1);
				activity.dialogBuilder = new AlertDialog.Builder(context);
				activity.dialog = activity.dialogBuilder
						.setTitle(R.string.login_fail)
						.setView(null)
						.setMessage(CommonUtils.getErrorMessage(jsonObject))
						.setPositiveButton(R.string.dialog_positive,
								new BindRetryOnClick(this)).show();
			}
			// The base class completion runs after both the success and failure branches.
			super.onPostExecute(jsonObject);
			return;
		}
	}

	final LoginBindActivity activity;
}
