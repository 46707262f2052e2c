/*
 * Builds and sends the request that removes one followed waybill for the current user. buildBody
 * puts the device id, user id, brand code and waybill number into a UTF-8 JSON string entity. send
 * posts that entity to the QueryAttentDelete URL built by the session's ServerConfig, using a
 * DeleteAttendTask that reports to the given handler. The task reads waybillNo and brandCode back
 * from this object to say which item was removed.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAttendRequest
{
    private Context context;
    /**
     * Package-private so DeleteAttendTask can copy these two values into its success message.
     */
    String brandCode;
    String waybillNo;
    private EKDApp app;
    private Handler handler;
    private ServerConfig urlBuilder;

    public DeleteAttendRequest(Context context1, String waybill, String brand, Handler callbackHandler)
    {
        context = context1;
        waybillNo = waybill;
        brandCode = brand;
        app = (EKDApp)context.getApplicationContext();
        // URLs come from the session object held statically by EKDApp, not from the passed
        // context.
        urlBuilder = EKDApp.getSession();
        handler = callbackHandler;
    }

    private StringEntity buildBody()
    {
        // Stays null if either exception below is caught, in which case null is returned.
        StringEntity entity = null;
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("deviceid", app.getBindDeviceId());
            jsonobject.put("userid", app.getUserId());
            jsonobject.put("brandcode", brandCode);
            jsonobject.put("waybillno", waybillNo);
            // Encoded as UTF-8, so non-ASCII ids or codes are sent intact.
            entity = new StringEntity(jsonobject.toString(), "utf-8");
            Logger.log("DeleteAttend", (new StringBuilder("JSONObject : "))
                    .append(jsonobject.toString()).toString());
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
        return entity;
    }

    public final void send()
    {
        StringEntity stringentity = buildBody();
        // The endpoint URL is built once for the post and again for the log line.
        HttpPost httppost = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.QueryAttentDelete));
        Logger.log("QueryAttentDelete", (new StringBuilder(String.valueOf("url : "))).append(urlBuilder.buildUrl(ApiEndpoint.QueryAttentDelete)).toString());
        httppost.setEntity(stringentity);
        // The task runs asynchronously, so send returns before any reply arrives.
        HttpRequest httprequest = new HttpRequest(httppost);
        (new DeleteAttendTask(this, context, handler)).execute(new HttpRequest[] {
            httprequest
        });
    }
}
