/*
 * Fetches the tracking history of one waybill and delivers it to QueryExpressResultActivity. After
 * the request, which is skipped without a network, the optional handler first gets empty message 0
 * or 2, depending on whether CommonUtils.isRetOk accepts the reply. For an accepted reply, the
 * exptracking array becomes TrackingItem time/record pairs. These are passed with the hasattention
 * flag to showTracking when the context is that activity. Parse failures and rejected replies show
 * a toast instead.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.model.TrackingItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExpressTrackingTask extends BaseRequestTask
{
	/**
	 * Holds the list from the latest accepted reply, including an empty one.
	 */
	private List trackingList = null;
	
    public ExpressTrackingTask(Context context, Handler handler)
    {
        super(context, handler, null);
    }

    @Override
    protected final JSONObject doInBackground(HttpRequest... params)
    {
        JSONObject jsonobject;
        jsonobject = new NetworkChecker(context).isConnected() ? params[0].execute() : HttpRequest.FAILED_RESPONSE;
        return jsonobject;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        JSONObject jsonobject = (JSONObject)result;
        // The handler is optional here, unlike in the other tasks.
        if(handler != null) {
            handler.sendEmptyMessage(CommonUtils.isRetOk(jsonobject) ? 0 : 2);
        }
        // The handler message is sent before the tracking list is parsed.
        if(CommonUtils.isRetOk(jsonobject))
        {
            try
            {
            	List list = new ArrayList();
    	        JSONArray jsonarray = jsonobject.optJSONArray("exptracking");
    	        if(jsonarray != null) {
    		    	if(jsonarray.length() > 0) {
    		    		for(int i = 0; i < jsonarray.length(); i++) {
    		    			TrackingItem item = new TrackingItem();
    		    			JSONObject trackJson = (JSONObject)jsonarray.opt(i);
    		    			// A missing time gives 0 and a missing record gives an empty string.
    		    			long time = trackJson.optLong("time");
    		    			String record = trackJson.optString("record");
    		    			item.setTime(time);
    		    			item.setContent(record);
    		    			list.add(item);
    		    		}
    		    	}
    	        }
    	        trackingList = list;
                long timestamp = jsonobject.optLong("timestamp");
                boolean hasAttention = jsonobject.optBoolean("hasattention");
                // With any other context the parsed list is kept but not shown.
                if (context instanceof QueryExpressResultActivity) {
                	((QueryExpressResultActivity) context).showTracking(trackingList, hasAttention);
                }
            }
            catch(Exception exception)
            {
                // Catches errors from a non-object array element and from showTracking itself.
                Toast.makeText(context, "请求失败，数据解析错误", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(context, "请求失败，" + CommonUtils.getErrorMessage(jsonobject), Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(jsonobject);
    }

}
