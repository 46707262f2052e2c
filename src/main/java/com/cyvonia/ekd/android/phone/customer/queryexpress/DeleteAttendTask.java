/*
 * Runs a DeleteAttendRequest's HTTP call in the background and reports the outcome. For an
 * accepted reply it shows a success toast and sends the handler a Message whose Bundle holds the
 * request's waybillno and brandcode. DeleteResultHandler uses those values to drop the matching
 * row. Otherwise it shows a toast with the server's error message and sends nothing.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

final class DeleteAttendTask extends BaseRequestTask {
	 
	 public DeleteAttendTask(DeleteAttendRequest deleteRequest, Context context, Handler handler) {
		 super(context, handler, null);
		 request = deleteRequest;
	 }
	
	 @Override
	 protected final JSONObject doInBackground(HttpRequest... params) {
		 JSONObject jsonobject;
	     // Without a connection the request is skipped and HttpRequest.FAILED_RESPONSE is used as
	     // the reply.
	     jsonobject = new NetworkChecker(context).isConnected() ? params[0].execute() : HttpRequest.FAILED_RESPONSE;
	     return jsonobject;
	 }

	 @Override
	 protected final void onPreExecute() {
	     super.onPreExecute();
	 }

	 @Override
	 protected final void onPostExecute(Object result) {
	     JSONObject jsonobject = (JSONObject)result;
	     Logger.log("DeleteAttend", jsonobject.toString());
	     // The if's body is the whole try/catch, and the else after the empty catch belongs to
	     // this if. So only a rejected reply reaches the error toast.
	     if(CommonUtils.isRetOk(jsonobject))
	         try
	         {
	        	 	Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
	        	 	Bundle bundle = new Bundle();
				 	bundle.putString("waybillno", request.waybillNo);
				 	bundle.putString("brandcode", request.brandCode);
				 	Message message = new Message();
				 	message.setData(bundle);
				 	handler.sendMessage(message);
	         }
	         catch(Exception exception) { } else
	        	 Toast.makeText(context, "删除失败，" + CommonUtils.getErrorMessage(jsonobject), Toast.LENGTH_SHORT).show();
	     // The base class receives the reply after the toast and the message.
	     super.onPostExecute(jsonobject);
	 }

	 final DeleteAttendRequest request; 
	
}
