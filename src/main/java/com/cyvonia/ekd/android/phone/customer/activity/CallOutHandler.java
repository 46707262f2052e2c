/*
 * Turns a call-out message into a network request. It builds a JSON body from the bound device id,
 * the user id, and the company id and phone number carried in the message Bundle, then posts it to
 * the CallOut endpoint on a new CallOutTask. The Bundle's "type" value decides which extra id is
 * added. The URL comes from the activity's urlBuilder.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.CallOutTask;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

final class CallOutHandler extends Handler {
    CallOutHandler(EKDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            json.put("deviceid", activity.app.getBindDeviceId()); //用户设备id
            json.put("companyid", msg.getData().getString("company_id")); //用户某快递公司Id
            json.put("phoneno", msg.getData().getString("phoneno")); //用户手机号
            // Type 1 adds "branchid" from "branch_id" and type 2 adds "courierid" from
            // "courier_id". Any other value, such as 0, adds neither, so the body carries only the
            // common fields.
            if (msg.getData().getInt("type") == 1) {
                json.put("branchid", msg.getData().getString("branch_id")); //快递点id
            } else if (msg.getData().getInt("type") == 2) {
                json.put("courierid", msg.getData().getString("courier_id")); //快递员id
            }
            json.put("userid", activity.app.getUserId()); //用户id
            String final_str = json.toString();
            // On a JSON or encoding error the exception is only printed, the entity stays null,
            // and that null is what gets set on the post below.
            entity = new StringEntity(final_str, "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.log("CallOut", json.toString());
        String url = activity.urlBuilder.buildUrl(ApiEndpoint.CallOut);
        HttpPost post = new HttpPost(url);
        Logger.log("CallOut", "url : " + activity.urlBuilder.buildUrl(ApiEndpoint.CallOut));

        post.setEntity(entity);
        HttpRequest request = new HttpRequest(post);
        // Each message starts its own CallOutTask, so two messages produce two separate requests.
        new CallOutTask(activity.app).execute(new HttpRequest[] { request });
    }

    final EKDActivity activity;
}
