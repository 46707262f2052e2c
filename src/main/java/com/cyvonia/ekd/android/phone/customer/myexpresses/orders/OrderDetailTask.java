/*
 * Runs one HTTP request for a single order's details and, on success, copies the sender and
 * receiver objects into two AddressInfo values that it hands to a WaybillInfoActivity. It returns
 * the fixed failed response when there is no network. A failed reply shows a short toast with the
 * server's error message.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import org.json.JSONObject;

final class OrderDetailTask extends BaseRequestTask {

	/**
	 * Kept only to tie the task to the request that created it; onPostExecute does not read it.
	 */
	final OrderDetailsRequest parent ;

	public OrderDetailTask(OrderDetailsRequest owner, Context context) {
		super(context, null, null);
		parent = owner;
	}
	
	@Override
	protected final JSONObject doInBackground(HttpRequest... requests) {		
        NetworkChecker networkchecker = new NetworkChecker(context);
        if (networkchecker.isConnected()) {
            return requests[0].execute();
        }
        else {
            return HttpRequest.FAILED_RESPONSE;
        }
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject retJSON = (JSONObject) result;
		Logger.log("GetOrderDetails", retJSON.toString());
		if (CommonUtils.isRetOk(retJSON)) {
			try {
				
				JSONObject sender  = retJSON.optJSONObject("sender");
				JSONObject receiver= retJSON.optJSONObject("receiver");
				AddressInfo sendInfo = new AddressInfo();
				AddressInfo recInfo  = new AddressInfo();
				// Both AddressInfo objects are always created, so a missing sender or receiver
				// still reaches showAddresses as an empty address instead of null.
				if(sender!=null){
					sendInfo.setName(sender.optString("name"));
					sendInfo.setPhone(sender.optString("phoneno"));
					sendInfo.setProvince(sender.optString("province"));
					sendInfo.setCity(sender.optString("city"));
					sendInfo.setDistrict(sender.optString("district"));
					sendInfo.setAddress(sender.optString("address"));
					sendInfo.setPostcode(sender.optString("postcode"));
				}
				if(receiver!=null){
					recInfo.setName(receiver.optString("name"));
					recInfo.setPhone(receiver.optString("phoneno"));
					recInfo.setProvince(receiver.optString("province"));
					recInfo.setCity(receiver.optString("city"));
					recInfo.setDistrict(receiver.optString("district"));
					recInfo.setAddress(receiver.optString("address"));
					recInfo.setPostcode(receiver.optString("postcode"));
				}
				// Delivery happens only when the task was built with a WaybillInfoActivity
				// context; with any other context, parsed addresses are dropped.
				if(context instanceof WaybillInfoActivity) {
					((WaybillInfoActivity)context).showAddresses(sendInfo, recInfo);
				}
				
			} catch (Exception e) {
				
			}
		}else {
			// This toast covers both server errors and the no-network FAILED_RESPONSE path.
			Toast.makeText(context, "获取订单信息失败，" +CommonUtils.getErrorMessage(retJSON), Toast.LENGTH_SHORT).show();
		}
		// The base class is called after success, failure, or a swallowed exception alike.
		super.onPostExecute(retJSON);
	}

}
