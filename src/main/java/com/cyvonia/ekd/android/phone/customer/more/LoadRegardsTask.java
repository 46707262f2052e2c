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

	protected final Object doInBackground(Object[] aobj)
	{
		HttpRequest ahttprequest[] = (HttpRequest[]) aobj;
		if (new NetworkChecker(manager).isAvailable())
			return ahttprequest[0].send();
		else
			return HttpRequest.NETWORK_UNAVAILABLE;
	}

	protected final void onPostExecute(Object obj)
	{
		JSONObject jsonobject = (JSONObject) obj;
		manager.hideLoading();
		Logger.log("RegardManager", jsonobject.toString());
		if (CommonUtils.isRetOk(jsonobject))
		{
			try
			{
				manager.parseRegards(jsonobject);
				manager.regards = manager.regardMaps;
				manager.adapter = new RegardAdapter(manager, manager.regards, manager.handler);
				manager.accountList.setAdapter(manager.adapter);
			}
			catch (Exception exception) { }
		}
		else
		{
			manager.showToast("请求失败，错误码：-1");
		}
		super.onPostExecute(jsonobject);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
