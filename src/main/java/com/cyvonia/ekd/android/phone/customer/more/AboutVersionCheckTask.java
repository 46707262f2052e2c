/*
 * Runs the version-check request off the main thread and turns its JSON reply into a dialog on
 * AboutActivity. doInBackground executes the first request only when a network connection is
 * reported, otherwise returning HttpRequest.FAILED_RESPONSE. onPostExecute hides the progress
 * view, re-enables the check button and compares the server's cltverno with the installed version
 * code. A newer server version yields a dialog offering a download through
 * AboutUpdateDialogListener; otherwise, or on a failed or version-less reply, a plain notice is
 * shown.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * 检查版本更新异步任务
 */
final class AboutVersionCheckTask extends BaseRequestTask {

	final AboutActivity activity;
	public AboutVersionCheckTask(AboutActivity activity, Context context) {
		super(context, null, null);
		this.activity = activity;
	}

	@Override
	protected final JSONObject doInBackground(HttpRequest... requests) {
		NetworkChecker checker = new NetworkChecker(activity);
		return checker.isConnected() ? requests[0].execute() : HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPostExecute(Object response) {
		JSONObject result = (JSONObject) response;
		CommonUtils.hideView(activity.progressView);
		// A cancelled task still hides the progress view but leaves the button and dialogs alone.
		if (!isCancelled()) {
			activity.checkVersionButton.setClickable(true);
			if (CommonUtils.isRetOk(result)) {
				JSONObject version = result.optJSONObject("version");
				if (version != null) {
					String verName = version.optString("cltvername");
					// optInt returns 0 when cltverno is missing, so an installed code of 0 or more
					// takes the no-update branch.
					int verNum = version.optInt("cltverno");

					int updateLevel = 0;
					// 没有新版本
					if (activity.app.getVersionCode() >= verNum) {
						updateLevel = 2; // nothing's changed
					} else {
						updateLevel = 1; // suggest to upgrade
					}

					// Stored on the activity before the dialog is built so the download listener
					// can read it.
					activity.updateUrl = ServerConfig.serverUrl
							+ version.optString("updateurl");
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					dialog.setTitle(R.string.verion_update).setCancelable(false);
					if (updateLevel == 2) {
						dialog.setMessage(activity.getString(R.string.verion_update4nothing))
								.setPositiveButton(R.string.dialog_positive, null)
								.show();
					} else {
						dialog.setMessage(activity.getString(R.string.verion_update4unnecessary))
								.setPositiveButton(R.string.version_download, new AboutUpdateDialogListener(activity, (byte) 0))
								.setNegativeButton(R.string.dialog_negative, null)
								.show();
					}
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					dialog.setTitle(R.string.verion_update).setCancelable(false);
					dialog.setMessage(activity.getString(R.string.verion_update4nothing))
							.setPositiveButton(R.string.dialog_positive, null)
							.show();
				}
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(R.string.verion_update).setCancelable(false);
				dialog.setMessage(activity.getString(R.string.verion_update4nothing))
						.setPositiveButton(R.string.dialog_positive, null)
						.show();
			}
		}
		super.onPostExecute(result);
	}

}
