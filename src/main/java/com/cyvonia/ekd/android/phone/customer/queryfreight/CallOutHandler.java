/*
 * Turns a message describing a phone call into a POST to the CallOut endpoint. handleMessage reads
 * the company id, phone number and type from the message's data bundle and adds the app's bound
 * device id and user id. It serializes the JSON as a UTF-8 entity and hands one HttpRequest to
 * CallOutTask. The activity supplies the app for the ids and the session that builds the URL.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.CallOutTask;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

final class CallOutHandler extends Handler {
    final LimitedSearchNearbyActivity activity;

    CallOutHandler(LimitedSearchNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            json.put("deviceid", activity.app.getBindDeviceId());
            json.put("companyid", message.getData().getString("company_id"));
            json.put("phoneno", message.getData().getString("phoneno"));
            // Type 1 adds a branch id and type 2 a courier id; any other type sends neither. The
            // click listeners use the same numbers in DialingExpressInfo for branch and courier
            // calls.
            if (message.getData().getInt("type") == 1)
            {
                json.put("branchid", message.getData().getString("branch_id"));
            }
            else if (message.getData().getInt("type") == 2)
            {
                json.put("courierid", message.getData().getString("courier_id"));
            }
            json.put("userid", activity.app.getUserId());
            String body = json.toString();
            entity = new StringEntity(body, "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            entity = null;
        }

        Logger.log("CallOut", json.toString());
        String url = activity.session.buildUrl(ApiEndpoint.CallOut);
        HttpPost post = new HttpPost(url);
        Logger.log("CallOut", "url : " + activity.session.buildUrl(ApiEndpoint.CallOut));
        post.setEntity(entity);
        HttpRequest request = new HttpRequest(post);
        EKDApp app = activity.app;
        new CallOutTask(app).execute(new HttpRequest[]{request});
    }
}
