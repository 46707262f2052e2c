/*
 * Runs a freight query in the background and passes the parsed list to the owning
 * FreightQueryRequester and its activity. The handler is told the request finished before the
 * result is examined. A failed response shows a toast with the server's error text.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class QueryFreightTask extends BaseRequestTask {
    final FreightQueryRequester owner;
    private Handler handler;

    public QueryFreightTask(FreightQueryRequester owner,
            Context context, Handler handler){
        super(context, handler, null);
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * Only the first request runs, so an empty array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    protected final JSONObject doInBackground(HttpRequest... requests) {
        // without network the request is skipped
        return (new NetworkChecker(context)).isConnected() ? requests[0]
                .execute() : HttpRequest.FAILED_RESPONSE;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object object) {

        JSONObject result = (JSONObject) object;
        Message msg = new Message();
        // what = 1 goes out on every completion, whether it succeeded or failed, but only when a
        // handler was given.
        msg.what = 1;
        if(this.handler != null){
            this.handler.sendMessage(msg);
        }
        if(CommonUtils.isRetOk(result)){
            try{
                // The list is stored on the owner first, then handed to its activity for display.
                owner.freightList = FreightQueryRequester.parseFreightList(owner, result);
                owner.activity.setFreightList(owner.freightList);
            }catch(Exception e){

            }
        }else{
            Toast.makeText(context, "请求失败，" + CommonUtils.getErrorMessage(result), Toast.LENGTH_SHORT).show();
        }
        // Base handling runs last, after the handler message and any list update or toast.
        super.onPostExecute(result);
    }
}
