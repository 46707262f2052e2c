/*
 * Fetches the current user's profile for the bound device. The constructor caches the application,
 * the server configuration and the device id. loadUserInfo builds a UTF-8 JSON body with the
 * device id and user id and posts it to the LoadUserInfo endpoint. It then starts a UserInfoTask
 * in "load" mode, which stores the returned name and sex on the application and notifies the
 * caller's handler.
 */
package com.cyvonia.ekd.android.phone.customer.more.account;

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

public final class UserInfoRequest {

    private Context context;
    private Handler handler;
    private String deviceId;
    private ServerConfig urls;
    /**
     * Package-visible so UserInfoTask can write the profile fields through its owner.
     */
    EKDApp app;
    
    public UserInfoRequest(Context c, Handler h) {
        context = c;
        app = (EKDApp)c.getApplicationContext();
        urls = app.getSession();
        deviceId = app.getBindDeviceId();
        handler = h;
    }

    /**
     * 生成加载数据
     */
    private StringEntity buildEntity() {
        JSONObject param = new JSONObject();
        StringEntity stringEntity = null;
        try {
            // Both ids are read from the application at call time, not from fields captured in the
            // constructor.
            param.put("deviceid", app.getBindDeviceId());
            param.put("userid", app.getUserId());
            stringEntity = new StringEntity(param.toString(), "utf-8");
            Logger.log("LoadUserInfo", "JSONObject : " + param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        StringEntity entity = buildEntity();
        HttpPost request = new HttpPost(urls.buildUrl(ApiEndpoint.LoadUserInfo));
        Logger.log("LoadUserInfo", "url : " + urls.buildUrl(ApiEndpoint.LoadUserInfo));
        request.setEntity(entity);
        HttpRequest http = new HttpRequest(request);
        // This runs asynchronously, so results arrive only through the handler messages sent by
        // UserInfoTask.
        new UserInfoTask(this, context,handler, "load").execute(http);
    }
}
