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
    public ExpressListTask(Context context1, Handler handler)
    {
        super(context1, handler, null);
    }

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
	                JSONObject jsonobject1 = (JSONObject)jsonarray.opt(i);
	                expressitem.setBrandCode(jsonobject1.optString("brandcode"));
	                expressitem.setCompanyName(jsonobject1.optString("companyname"));
	                expressitem.setWaybillNo(jsonobject1.optString("waybillno"));
	                expressitem.setLastStatus(jsonobject1.optString("laststatus"));
	                expressitem.setLastStatusTime(jsonobject1.optLong("laststatustime"));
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
        jsonobject = new NetworkChecker(context).isConnected() ? params[0].execute() : HttpRequest.FAILED_RESPONSE;
        return jsonobject;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        Message m = new Message();
        if(CommonUtils.isRetOk(jsonobject))
        {
            try
            {
            	m.what = 0;
                ArrayList arraylist = parseExpressItems(jsonobject);
                boolean hasMore = jsonobject.optBoolean("hasmore");
                Bundle bundle = new Bundle();
			 	bundle.putBoolean("hasmore", hasMore);
                m.obj = arraylist;
                m.setData(bundle);
            }
            catch(Exception exception)
            {
            	m.what = 1;
            	exception.printStackTrace();
            }
        } else {
        	m.what = 2;
        }
        handler.sendMessage(m);
        super.onPostExecute(jsonobject);
    }
}
