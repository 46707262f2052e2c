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

	public ModifySexTask(SexChooser paramSexChooser, Context contexts, int newSex,
			int oldSex) {
		super(contexts, null, null);
		owner = paramSexChooser;
		sex = newSex;
		previousSex = oldSex;
	}

	@Override
	protected final JSONObject doInBackground(
			HttpRequest... paramArrayOfHttpRequest) {
		NetworkChecker nc = new NetworkChecker(context);
		return nc.isConnected() ? paramArrayOfHttpRequest[0].execute()
				: HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPostExecute(Object object) {
		JSONObject localJSONObject = (JSONObject) object;
		Logger.log("ModifySex", localJSONObject.toString());
		if (!isCancelled())
			if (CommonUtils.isRetOk(localJSONObject)) {
				owner.app.setMainUserSex(sex);
				owner.notifyFinished();
			} else {
				Toast.makeText(context, "性别修改失败", 0).show();
				owner.app.setMainUserSex(previousSex);
				owner.notifyFinished();
			}
		super.onPostExecute(localJSONObject);
	}
}
