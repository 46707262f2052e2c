/*
 * Runs a setting request in the background and routes the reply by mode. In load mode, a
 * successful reply's acceptpush flag is stored on the application. If the context is an
 * EKDActivity, message 1 is also sent. In set mode, only a failure is signalled, with message -1.
 * Whatever the mode or outcome, a BindActivity context gets message 5 at the end.
 */
package com.cyvonia.ekd.android.phone.customer.more.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class SettingTask extends BaseRequestTask {

    final SettingRequest owner;
    /**
     * Only "set" is tested for; any other value, such as "load", is handled as a load.
     */
    private String mode;
    /**
     * Must be non-null whenever a message below is sent: in the success branch a
     * NullPointerException is swallowed by the catch, elsewhere it propagates.
     */
    private Handler handler;
    
    public SettingTask(SettingRequest owner, Context c, Handler hand, String mode) {
        super(c,hand,null);
        this.owner = owner;
        this.mode = mode;
        handler = hand;
    }

    @Override
    protected final JSONObject doInBackground(HttpRequest... http) {
        boolean connected = new NetworkChecker(context).isConnected();
        return connected ? http[0].execute() : HttpRequest.FAILED_RESPONSE;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        Logger.log("Setting", response.toString());
        boolean success = CommonUtils.isRetOk(response);
        if (success) {
            try {
                if (!mode.equals("set")) {
                    // A reply without acceptpush defaults to true, so a missing field stores push
                    // as accepted.
                    boolean available = response.optBoolean("acceptpush", true);
                    owner.app.setAvailable(available);
                    if (context instanceof EKDActivity) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            if(mode.equals("set")){
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        }
        // Sent after either branch, e.g. a failed set from a BindActivity produces message -1
        // followed by 5.
        if (context instanceof BindActivity) {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
        }
        super.onPostExecute(result);
    }
}
