package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class DeleteAddressTask extends BaseRequestTask {
	final AddressOperateDialog owner;

	public DeleteAddressTask(AddressOperateDialog paramAddressOperateDialog,
			Context paramContext, Handler paramHandler) {
		super(paramContext, paramHandler, null);
		owner = paramAddressOperateDialog;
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
		Message localMessage1 = new Message();
		localMessage1.what = 2;
		handler.sendMessage(localMessage1);
		Logger.log("DeleteAddrInfo", localJSONObject.toString());
		if (!isCancelled())
			if (CommonUtils.isRetOk(localJSONObject)) {
				Toast.makeText(context,
						"删除 " + owner.addressInfo.getName() + " 成功", 0).show();
				Message localMessage2 = new Message();
				localMessage2.what = 3;
				localMessage2.obj = Integer.valueOf(owner.position);
				handler.sendMessage(localMessage2);
			} else {
				String str = CommonUtils.getErrorMessage(localJSONObject);
				Toast.makeText(context, "删除失败，" + str, 0).show();
			}
		super.onPostExecute(localJSONObject);
	}
}
