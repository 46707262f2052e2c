/*
 * Sends the new sex to the server and settles the app's stored value on the result. On success the
 * new value is kept; on failure it is rolled back to the value held before the change. SexChooser
 * is notified either way.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.content.Context;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class ModifySexTask extends BaseRequestTask {
	final SexChooser owner;
	private int sex;
	private int previousSex;

	public ModifySexTask(SexChooser chooser, Context context, int newSex,
			int oldSex) {
		// No handler is passed to the base task; SexChooser's own handler is reached through
		// notifyFinished.
		super(context, null, null);
		owner = chooser;
		sex = newSex;
		previousSex = oldSex;
	}

	@Override
	protected final JSONObject doInBackground(
			HttpRequest... requests) {
		NetworkChecker checker = new NetworkChecker(context);
		return checker.isConnected() ? requests[0].execute()
				: HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPostExecute(Object response) {
		JSONObject result = (JSONObject) response;
		Logger.log("ModifySex", result.toString());
		// When cancelled, neither branch runs, so the app keeps the new sex set by saveSex and no
		// notification is sent.
		if (!isCancelled())
			if (CommonUtils.isRetOk(result)) {
				owner.app.setMainUserSex(sex);
				owner.notifyFinished();
			} else {
				Toast.makeText(context, "性别修改失败", Toast.LENGTH_SHORT).show();
				owner.app.setMainUserSex(previousSex);
				owner.notifyFinished();
			}
		super.onPostExecute(result);
	}
}
