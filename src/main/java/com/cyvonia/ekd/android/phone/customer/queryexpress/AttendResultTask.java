/*
 * Runs one HTTP request off the main thread and reports its outcome to a Handler as a Message
 * code. doInBackground checks connectivity first. onPostExecute sets what to 0 when
 * CommonUtils.isRetOk accepts the JSON reply and to 2 otherwise, then passes the reply on to the
 * base class.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import org.json.JSONObject;

public final class AttendResultTask extends BaseRequestTask {

	public AttendResultTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		 JSONObject jsonobject = null;
	     // Only params[0] is executed. Without a connection no request is made, and the shared
	     // HttpRequest.FAILED_RESPONSE is returned in its place.
	     jsonobject = new NetworkChecker(context).isConnected() ? params[0].execute() : HttpRequest.FAILED_RESPONSE;
	     return jsonobject;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	     JSONObject jsonobject = (JSONObject)result;
	     Message message = new Message();
	     if(CommonUtils.isRetOk(jsonobject))
	     {
	         try
	         {
	        	 message.what = 0;
	         }
	         catch(Exception exception)
	         {	
	        	 message.what = 1;
	         }
	     } else {
	    	 message.what = 2;
	     }
	     // The Handler is notified before the base class sees the reply.
	     handler.sendMessage(message);
	     super.onPostExecute(jsonobject);
	 }

}
