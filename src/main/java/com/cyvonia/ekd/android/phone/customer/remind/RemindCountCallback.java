/*
 * Handles the reminder-count response. When CommonUtils.isRetOk accepts the JSON, it sends the
 * handler a message with what 0 holding waitingratecount (0 if absent) and trackingrec. It then
 * defers to the base task's onPostExecute.
 */
package com.cyvonia.ekd.android.phone.customer.remind;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

public final class RemindCountCallback extends BaseRequestTask{

	public RemindCountCallback(final Context context,final Handler handler){
		super(context,handler,null);
	}

	/* 处理提醒数量的返回结果，并通知handler */
	@Override
	protected final void onPostExecute(final Object arg){
		final JSONObject result = (JSONObject)arg;
		Logger.log("Remindcount", "response:"+result);
		if(CommonUtils.isRetOk(result)){
			try {
					int waitingratecount = result.optInt("waitingratecount",0);
					boolean trackingrec = result.optBoolean("trackingrec");
					Message m = new Message();
					m.what = 0;
					Bundle b = new Bundle();
					b.putBoolean("trackingrec", trackingrec);
					b.putInt("waitingratecount", waitingratecount);
					// The Bundle travels in obj, not in setData, so a receiver must read it by
					// casting msg.obj.
					m.obj = b;	
					handler.sendMessage(m);
			} catch (Exception e) {
			}
			
		}
		super.onPostExecute(result);
	}
}
