/*
 * Loads the express company list in the background and installs it in the activity's list view.
 * doInBackground runs the first HttpRequest passed in only when NetworkChecker reports a
 * connection, and otherwise returns HttpRequest.FAILED_RESPONSE. onPostExecute, on the UI thread,
 * goes on only if CommonUtils.isRetOk accepts the response. It then logs the response, parses the
 * companies, updates the selection from companyCode and binds a new CompanyListAdapter.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.AsyncTask;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

/**
 * 快递公司列表加载任务
 */
final class CompanyListLoadTask extends AsyncTask {
	final SelectExpressCompanyListActivity activity;

	CompanyListLoadTask(SelectExpressCompanyListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		HttpRequest[] requests = (HttpRequest[]) params;
		return new NetworkChecker(activity).isConnected() ? requests[0].execute()
				: HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject response = (JSONObject) result;

		if (CommonUtils.isRetOk(response)) {
			try {
				int retcode = response.optInt("retcode", -1);
				String explanation = response
						.optString("explanation", "");

				Logger.log("GetCompanyList", "retcode : " + retcode);
				Logger.log("GetCompanyList", "explanation : " + explanation);

				// Order matters: companies are parsed before updateSelection runs, and the adapter
				// is built afterwards with the selectedIndex current at that point.
				activity.companies = activity
						.parseCompanies(response);

				activity.updateSelection(activity, activity.companyCode);

				activity.adapter = new CompanyListAdapter(activity,
						activity.companies, activity.selectedIndex);
				activity.listView.setAdapter(activity.adapter);
			} catch (Exception e) {

			}
		}

		super.onPostExecute(response);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
