/*
 * Loads the address list from the server in the background and fills AddressListActivity with it.
 * doInBackground runs the first request only when a network connection is reported, else returns
 * HttpRequest.FAILED_RESPONSE. onPostExecute stops the list's refresh and hides the progress and
 * no-data views. It then shows the parsed server list and caches it on the app, falls back to the
 * app's cached list, or shows the no-data layout. For activity types 1 and 2 an empty or missing
 * list can also open the new-address screen.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddressListLoadTask extends BaseTask {

	final AddressListActivity activity;
	
	private AddressListLoadTask(AddressListActivity activity) {
		
		this.activity = activity;
	}

	AddressListLoadTask(AddressListActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	protected Object doInBackground(Object... requests) {
		NetworkChecker checker = new NetworkChecker(activity);
		return checker.isConnected() ? ((HttpRequest[])requests)[0]
				.execute() : HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object response) {
		JSONObject result = (JSONObject) response;
		Logger.log("GetAddressList", result.toString());
		activity.listView.stopRefresh();
		CommonUtils.hideView(activity.progressView);

		// Hidden first so each branch below decides on its own whether to show it again.
		activity.noDataLayout.setVisibility(View.GONE);

		if (CommonUtils.isRetOk(result)) {
			JSONArray list;
			try {
				list = result.optJSONArray("addresslist");
				if (list != null) {
					if ((list.length()) == 0) {
						// For types 1 and 2 with no prefilled address, an empty list sends the
						// user straight to adding one; with a prefill the no-data layout stays
						// hidden.
						if (activity.type==2||activity.type==1) {
							if (activity.prefillAddress==null) {
								activity.openNewAddress();
								activity.noDataLayout.setVisibility(View.VISIBLE);
							}
						}else {
							activity.noDataLayout.setVisibility(View.VISIBLE);
						}
					} else {
						List parsed;
						// A null result from parseAddresses is treated as malformed server data.
						parsed = AddressListActivity.parseAddresses(list);
						if (parsed != null) {
							activity.addresses = parsed;
							// The adapter is created once and later refreshed through setItems;
							// load-more is kept off in both paths.
							if (activity.adapter == null) {
								activity.adapter = new AddressListAdapter(
										activity, activity.addresses,
										activity.callback, activity.type);
								activity.listView.setAdapter(activity.adapter);
								activity.listView.setPullLoadEnable(false);
							} else {
								activity.adapter.setItems(activity.addresses);
								activity.listView.setPullLoadEnable(false);
							}
							
							// The freshly parsed list is cached on the app so a later failed load
							// can fall back to it.
							activity.app.saveAddressList(activity.addresses);
						} else { 
							//异常
							activity.showToast("获取失败，服务器返回数据异常");
							// Fallback shows the cached list only when it is non-null and
							// non-empty, otherwise the no-data layout.
							if (activity.app.getAddressList() !=null
									&& activity.app.getAddressList().size() > 0) {
								
								activity.addresses = activity.app
										.getAddressList();
								if (activity.adapter == null) {
									activity.adapter = new AddressListAdapter(
											activity, activity.addresses,
											activity.callback, activity.type);
									activity.listView.setAdapter(activity.adapter);
									activity.listView.setPullLoadEnable(false);
								} else {
									activity.adapter.setItems(activity.addresses);
									activity.listView.setPullLoadEnable(false);
								}
							} else {
								activity.noDataLayout.setVisibility(View.VISIBLE);
								
							}
						}
						
					}
				} else {
					// A reply without an addresslist array is handled like an empty list, except
					// the prefill check is skipped.
					if (activity.type==2||activity.type==1) {
						activity.openNewAddress();
						activity.noDataLayout.setVisibility(View.VISIBLE);
					}
					else 
						activity.noDataLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}

		} else {
			// On a failed reply the server's error message is toasted and the same cache fallback
			// applies.
			activity.showToast("获取失败，" + CommonUtils.getErrorMessage(result));
			if (activity.app.getAddressList() !=null
					&& activity.app.getAddressList().size() > 0) {
				
				activity.addresses = activity.app
						.getAddressList();
				if (activity.adapter == null) {
					activity.adapter = new AddressListAdapter(activity,
							activity.addresses, activity.callback, activity.type);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setPullLoadEnable(false);
				} else {
					activity.adapter.setItems(activity.addresses);
					activity.listView.setPullLoadEnable(false);
				}

			} else {
				
				activity.noDataLayout.setVisibility(View.VISIBLE);
			}
			
		}
		super.onPostExecute(result);
	}

}
