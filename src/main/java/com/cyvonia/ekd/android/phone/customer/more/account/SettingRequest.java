/*
 * Loads and updates the push-acceptance setting for the bound device. Each public method builds a
 * UTF-8 JSON body, posts it to its own endpoint and starts a SettingTask. The task is tagged
 * "load" or "set", and that tag decides how it treats the reply. Loading sends only the device id,
 * while updating also sends the acceptpush boolean. Both methods use the context and handler given
 * to the constructor, and the task reports back through that handler with message codes.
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

public final class SettingRequest {

    private Context context;
    private Handler handler;
    private String deviceId;
    private ServerConfig urls;
    /**
     * Package-visible so SettingTask can store the loaded value on the application via its owner.
     */
    EKDApp app;
    
    public SettingRequest(Context c, Handler h) {
        context = c;
        app = (EKDApp)c.getApplicationContext();
        urls = app.getSession();
        deviceId = app.getBindDeviceId();
        handler = h;
    }

    /**
     * 生成加载数据
     */
    private StringEntity buildLoadEntity() {
        JSONObject param = new JSONObject();
        StringEntity stringEntity = null;
        try {
            // The device id is read fresh from the application here, not taken from the value
            // captured in the constructor.
            param.put("deviceid", app.getBindDeviceId());
            stringEntity = new StringEntity(param.toString(), "utf-8");
            Logger.log("LoadSetting", "JSONObject : " + param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    /**
     * 生成修改数据
     */
    private StringEntity buildSetEntity(boolean value) {
        JSONObject param = new JSONObject();
        StringEntity stringEntity = null;
        try {
            param.put("deviceid", app.getBindDeviceId());
            // The flag is written as a JSON boolean, e.g. updateSettings(false) yields a body with
            // "acceptpush":false next to the device id.
            param.put("acceptpush", value);
            stringEntity = new StringEntity(param.toString(), "utf-8");
            Logger.log("SetSetting", "JSONObject : " + param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringEntity;
    }

    /**
     * 加载设置
     */
    public final void loadSettings() {
        StringEntity entity = buildLoadEntity();
        HttpPost request = new HttpPost(urls.buildUrl(ApiEndpoint.LoadSetting));
        Logger.log("LoadSetting", "url : " + urls.buildUrl(ApiEndpoint.LoadSetting));
        request.setEntity(entity);
        HttpRequest http = new HttpRequest(request);
        // The "load" tag makes SettingTask read acceptpush from the reply and save it on the
        // application.
        new SettingTask(this, context,handler, "load").execute(http);
    }

    /**
     * 修改设置
     */
    public final void updateSettings(boolean value) {
        StringEntity entity = buildSetEntity(value);
        HttpPost request = new HttpPost(urls.buildUrl(ApiEndpoint.SetSetSetting));
        Logger.log("SetSetSetting", "url : " + urls.buildUrl(ApiEndpoint.SetSetSetting));
        request.setEntity(entity);
        HttpRequest http = new HttpRequest(request);
        // With "set", a successful reply changes no local state; only a failure is reported, as
        // message -1 on the handler.
        new SettingTask(this, context,handler,"set").execute(http);
    }
}
