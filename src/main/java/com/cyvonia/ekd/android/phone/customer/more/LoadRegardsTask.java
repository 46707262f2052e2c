/*
 * Async load of the regard list for RegardManager. The first HttpRequest passed in runs off the
 * main thread when the network is up. The reply then replaces the manager's list and adapter, or
 * shows a failure toast.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.os.AsyncTask;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import org.json.JSONObject;

final class LoadRegardsTask extends AsyncTask
{
	final RegardManager manager;

	private LoadRegardsTask(RegardManager regardmanager)
	{
		manager = regardmanager;
	}

	LoadRegardsTask(RegardManager regardmanager, byte byte0)
	{
		this(regardmanager);
	}

	protected final Object doInBackground(Object[] requests)
	{
		HttpRequest httpRequests[] = (HttpRequest[]) requests;
		// With no connection the request is skipped and the fixed failed response is returned
		// instead.
		if (new NetworkChecker(manager).isConnected())
			return httpRequests[0].execute();
		else
			return HttpRequest.FAILED_RESPONSE;
	}

	protected final void onPostExecute(Object response)
	{
		JSONObject result = (JSONObject) response;
		manager.hideLoading();
		Logger.log("RegardManager", result.toString());
		if (CommonUtils.isRetOk(result))
		{
			try
			{
				// An exception here is swallowed and the steps after it are skipped, so the
				// previous list and adapter stay in place.
				manager.parseRegardList(result);
				manager.regards = manager.regardMaps;
				manager.adapter = new RegardAdapter(manager, manager.regards, manager.handler);
				manager.accountList.setAdapter(manager.adapter);
			}
			catch (Exception exception) { }
		}
		else
		{
			// The same fixed message is shown whatever the server reported.
			manager.showToast("请求失败，错误码：-1");
		}
		super.onPostExecute(result);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
