/*
 * Fetches one page of followed waybills and hands it to a Handler. doInBackground executes the
 * first request when the network is up. For an accepted reply, onPostExecute parses the list array
 * into ExpressItem objects in message.obj, puts the hasmore flag in the data Bundle, and sets what
 * to 0. A parse exception gives what 1 and a rejected reply gives what 2. The message is sent
 * before the base class handles the reply.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExpressListTask extends BaseRequestTask
{
    public ExpressListTask(Context context, Handler handler)
    {
        super(context, handler, null);
    }

    /**
     * Returns an empty list when list is missing or empty. Missing fields become empty strings or
     * 0. An element that is not a JSONObject throws, and onPostExecute turns that into what 1.
     */
    private static ArrayList parseExpressItems(JSONObject jsonobject)
    {
        ArrayList arraylist = new ArrayList();
        JSONArray jsonarray = jsonobject.optJSONArray("list");
        if(jsonarray != null) {
	    	if(jsonarray.length() > 0) {
	    		int size = jsonarray.length();
	            for(int i = 0; i < size; i++)
	            {
	                ExpressItem expressitem = new ExpressItem();
	                JSONObject itemJson = (JSONObject)jsonarray.opt(i);
	                expressitem.setBrandCode(itemJson.optString("brandcode"));
	                expressitem.setCompanyName(itemJson.optString("companyname"));
	                expressitem.setWaybillNo(itemJson.optString("waybillno"));
	                expressitem.setLastStatus(itemJson.optString("laststatus"));
	                expressitem.setLastStatusTime(itemJson.optLong("laststatustime"));
	                arraylist.add(expressitem);
	            }
	    	}
        }

        return arraylist;
    }

    @Override
    protected final JSONObject doInBackground(HttpRequest... params)
    {
        JSONObject jsonobject;
        // Only params[0] is executed; with no connection, HttpRequest.FAILED_RESPONSE stands in as
        // the reply.
        jsonobject = new NetworkChecker(context).isConnected() ? params[0].execute() : HttpRequest.FAILED_RESPONSE;
        return jsonobject;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        JSONObject jsonobject = (JSONObject)result;
        Message message = new Message();
        if(CommonUtils.isRetOk(jsonobject))
        {
            try
            {
            	message.what = 0;
                ArrayList arraylist = parseExpressItems(jsonobject);
                // hasmore is false when the field is absent.
                boolean hasMore = jsonobject.optBoolean("hasmore");
                Bundle bundle = new Bundle();
			 	bundle.putBoolean("hasmore", hasMore);
                // Receivers read the items from obj and the hasmore flag from getData().
                message.obj = arraylist;
                message.setData(bundle);
            }
            catch(Exception exception)
            {
            	message.what = 1;
            	exception.printStackTrace();
            }
        } else {
        	message.what = 2;
        }
        handler.sendMessage(message);
        super.onPostExecute(jsonobject);
    }
}
