/*
 * Runs a prepared HttpRequest off the main thread. On a good reply it reports success and reloads
 * the order details; otherwise it shows the server's error.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.AsyncTask;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

final class SaveInfoTask extends AsyncTask<Object, Object, Object>
{
	final UncollectedOrderInfoActivity activity;

	private SaveInfoTask(final UncollectedOrderInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	SaveInfoTask(final UncollectedOrderInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		final NetworkChecker checker = new NetworkChecker(activity);
		// With no connection, no request is made and the fixed failure response goes to
		// onPostExecute instead.
		if (checker.isConnected())
		{
			final HttpRequest request = (HttpRequest) params[0];
			return request.execute();
		}
		else
		{
			return HttpRequest.FAILED_RESPONSE;
		}
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		final JSONObject response = (JSONObject) result;

		Logger.log("SaveInfo", response.toString());

		// The progress view is hidden before either outcome is reported.
		CommonUtils.hideView(activity.progressView);

		if (CommonUtils.isRetOk(response))
		{
			try
			{
				activity.showToast("保存成功");
				// This reload is the same one OrderDetailsClickListener triggers.
				activity.loadOrderDetails();
			}
			catch (final Exception ex)
			{
			}

		}
		else
		{
			// The failure text is "保存失败，" (save failed) followed by the server error.
			final String prompt = "保存失败，" + CommonUtils.getErrorMessage(response);
			activity.showToast(prompt);
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
