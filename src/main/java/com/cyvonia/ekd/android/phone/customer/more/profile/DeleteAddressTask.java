/*
 * Runs the delete request in the background and reports the result to the user and to the handler
 * given by the address menu.
 */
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

	public DeleteAddressTask(AddressOperateDialog operateDialog,
			Context context, Handler handler) {
		super(context, handler, null);
		owner = operateDialog;
	}

	@Override
	protected final JSONObject doInBackground(
			HttpRequest... requests) {
		// Without a connection the request is skipped and HttpRequest.FAILED_RESPONSE is passed on
		// to onPostExecute.
		NetworkChecker checker = new NetworkChecker(context);
		return checker.isConnected() ? requests[0].execute()
				: HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPostExecute(Object response) {
		JSONObject result = (JSONObject) response;
		// Message 2 goes out even when the task was cancelled, so the handler hears the end of
		// every request; only the toast and message 3 depend on the task not being cancelled.
		Message hideProgressMessage = new Message();
		hideProgressMessage.what = 2;
		handler.sendMessage(hideProgressMessage);
		Logger.log("DeleteAddrInfo", result.toString());
		if (!isCancelled())
			if (CommonUtils.isRetOk(result)) {
				Toast.makeText(context,
						"删除 " + owner.addressInfo.getName() + " 成功", Toast.LENGTH_SHORT).show();
				Message removedMessage = new Message();
				removedMessage.what = 3;
				// Message 3 carries the list position of the removed address as an Integer in obj.
				removedMessage.obj = Integer.valueOf(owner.position);
				handler.sendMessage(removedMessage);
			} else {
				String errorMessage = CommonUtils.getErrorMessage(result);
				Toast.makeText(context, "删除失败，" + errorMessage, Toast.LENGTH_SHORT).show();
			}
		super.onPostExecute(result);
	}
}
