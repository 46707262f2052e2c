/*
 * Handles the reply to a password-change request for ModifyPwdActivity. A successful reply
 * re-enables startup and closes the screen, and logs out first when the activity's action is
 * "logout". A failed reply posts message 3 and shows an error dialog whose button is wired to
 * RetryClickListener.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.account.LogoutRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class ChangePwdCallback extends BaseRequestTask {

	final ModifyPwdActivity activity;

	public ChangePwdCallback(ModifyPwdActivity activity, Context context) {
		super(context, null, null);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object response) {
		JSONObject result = (JSONObject) response;
		// A cancelled task still runs the base handling and posts message 3. It then returns
		// early, so the base method is not called a second time at the end.
		if (isCancelled()) {
			super.onPostExecute(result);
			activity.handler.sendEmptyMessage(3);
			return;
		}

		boolean isOK = CommonUtils.isRetOk(result);
		if (isOK) {
			Toast.makeText(activity, "密码修改成功，请牢记新密码。", Toast.LENGTH_SHORT).show();
			activity.ekdApp.enableStartup();
			
			// Only the "logout" action starts a LogoutRequest, and that path finishes without the
			// slide animation used on the other path.
			if("logout".equals(activity.action)){
				new LogoutRequest(context, activity.logoutHandler).logout();
				
				activity.finish();
			}else{
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}

		} else {
			Message msg = new Message();
			msg.what = 3;
			activity.handler.sendMessage(msg);
			activity.dialogBuilder = new AlertDialog.Builder(context);
			activity.dialog = activity.dialogBuilder.setTitle(
					R.string.login_fail).setView(null).setMessage(
					CommonUtils.getErrorMessage(result)).setPositiveButton(
					R.string.dialog_positive, new RetryClickListener(this)).show();
		}
		super.onPostExecute(result);
	}

}
