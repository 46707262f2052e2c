/*
 * Background task that loads the company list. It executes the first HttpRequest passed to execute
 * when NetworkChecker reports a connection, and otherwise returns HttpRequest.FAILED_RESPONSE.
 * Back on the main thread, it hides the progress image and logs the result. On a successful ret it
 * fills the static companyList, marks the companies saved in the app's limit list, and shows
 * either the no-data layout or a new adapter. Any other result shows the no-data layout.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import org.json.JSONObject;

final class CompanyListTask extends BaseTask {
	final LimitableCompanyActivity activity;

	private CompanyListTask(LimitableCompanyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(
			Object... params) {
		// The cast only succeeds when execute was given an HttpRequest array, and only its first
		// element is run.
		HttpRequest[] requests = (HttpRequest[]) params;
		return new NetworkChecker(activity).isConnected() ? requests[0]
				.execute() : HttpRequest.FAILED_RESPONSE;
	}

	CompanyListTask(LimitableCompanyActivity limitablecompanyactivity,
			byte marker) {
		this(limitablecompanyactivity);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject response = (JSONObject) result;
		CommonUtils.hideView(activity.progressImage);
		Logger.log("GetCompanyList", (new StringBuilder("result : "))
				.append(response).toString());

		if (CommonUtils.isRetOk(response)) {
			try {
				// The parsed list replaces the static field that the select-all, clear and confirm
				// listeners also read.
				LimitableCompanyActivity.companyList = LimitableCompanyActivity.parseCompanyList(
						activity, response);
				// Marking happens before the adapter is built, so rows first appear with the saved
				// selection.
				activity.markSelectedCompanies(activity.app
						.getLimitCompanies());
				if (LimitableCompanyActivity.companyList.size() == 0) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				} else {
					activity.listView.setVisibility(View.VISIBLE);
					activity.noDataLayout.setVisibility(View.GONE);
					// Passing the byte picks the constructor that sets companyActivity, which row
					// clicks need to update the count.
					activity.adapter = new CompanyListAdapter(activity,
							LimitableCompanyActivity.companyList, activity.listView,
							activity.handler, (byte) 0);
					activity.listView.setAdapter(activity.adapter);
				}
			} catch (Exception e) {

			}
		} else {
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}

		// The base class is called after the views are updated, with the same response.
		super.onPostExecute(response);
	}
}
