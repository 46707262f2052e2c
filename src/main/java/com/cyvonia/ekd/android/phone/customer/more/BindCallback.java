/*
 * Handles the server reply to a bind request made through RegardManager. It hides the loading
 * view, then on success closes the add dialog and reloads the regard list. On failure it shows the
 * server's error text.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class BindCallback extends BaseRequestTask
{
	final RegardManager manager;

	public BindCallback(RegardManager regardmanager, Context context)
	{
		super(context, null, null);
		manager = regardmanager;
	}

	protected final void onPostExecute(Object response)
	{
		JSONObject result = (JSONObject) response;
		super.onPostExecute(result);
		manager.hideLoading();
		if (CommonUtils.isRetOk(result))
		{
			// Both branches post code 1 to the manager's handler, the same code CountdownRunnable
			// sends when its countdown ends.
			Message message = new Message();
			message.what = 1;
			manager.handler.sendMessage(message);
			manager.addDialog.dismiss();
			manager.loadRegardList();
		}
		else
		{
			manager.showToast(CommonUtils.getErrorMessage(result));
			Message message = new Message();
			message.what = 1;
			manager.handler.sendMessage(message);
		}
	}
}
