/*
 * Runs an add-waybill HTTP request off the UI thread and reports the outcome on the add-waybill
 * page. doInBackground checks connectivity and returns either the request's JSON response or
 * HttpRequest.FAILED_RESPONSE. onPostExecute then shows a success toast and clears the three input
 * fields, or shows a failure toast, and passes the response on to the base task.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * "我的运单 添加运单" 添加运单任务.
 */
final class AddWaybillTask extends BaseRequestTask
{
	final AddWaybillActivity activity;

    /**
     * 建构一个新的添加运单任务
     */
    public AddWaybillTask(AddWaybillActivity activity, Context context)
    {
    	super(context, null, null);
    	this.activity = activity;
    }

    @Override
	protected final JSONObject doInBackground(final HttpRequest... requests)
	{
		final NetworkChecker connectionTest = new NetworkChecker(this.context);
		// Only requests[0] is run; any further requests passed to execute are not read.
		return (connectionTest.isConnected()) ? requests[0].execute() : HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPreExecute()
	{
    	super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		JSONObject response = (JSONObject) result;

		if (CommonUtils.isRetOk(response))
		{
			try
			{
				activity.showToast("添加新运单成功");
				activity.senderPhoneInput.setText("");
				activity.receiverWaybillInput.setText("");
				activity.senderWaybillInput.setText("");
			}
			catch (Exception e)
			{

			}
		}
		else if (CommonUtils.getRetCode(response) != -1)
		{
			activity.showToast("添加失败");
		}

		// Runs for every outcome, so the base task always receives the response.
		super.onPostExecute(response);
	}
}
