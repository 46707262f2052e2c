/*
 * Handles the delete button: it closes the menu, sends a JSON delete request for the address
 * through DeleteAddressTask, and notifies the list's handler.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class DeleteAddressClickListener implements View.OnClickListener {
	final AddressOperateDialog owner;

	DeleteAddressClickListener(AddressOperateDialog operateDialog) {
		owner = operateDialog;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
		DeleteAddressTask task = new DeleteAddressTask(owner,
				owner.context, owner.handler);
		// Fields userid, deviceid and addressid form the request body; a failing put is only
		// logged, so the body may lack that field.
		JSONObject json = new JSONObject();
		try {
			json.put("userid", owner.app.getUserId());
			json.put("deviceid", owner.app.getBindDeviceId());
			json.put("addressid", owner.addressInfo.getAddressId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("DeleteAddrInfo", json.toString());

		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpPost post = new HttpPost(
				owner.apiUrls.buildUrl(ApiEndpoint.DeleteAddress));
		post.setEntity(entity);
		task.execute(new HttpRequest[] { new HttpRequest(post) });

		// Message 1 is sent right after the task is started, before any response arrives; the task
		// later sends 2 and, on success, 3.
		Message message = new Message();
		message.what = 1;
		owner.handler.sendMessage(message);
	}
}
