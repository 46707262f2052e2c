/*
 * Builds full request URLs by appending an ApiEndpoint path to the static base address serverUrl,
 * logging each URL before returning it, and holds the logged-in user's id and key. serverUrl is
 * static, so changing it affects every later URL, and as a static field it is not part of the
 * serialized state.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import java.io.Serializable;

/**
 * 服务器配置信息
 *
 */
public final class ServerConfig implements Serializable {
    /**
     * 服务器地址
     */
    public static String serverUrl = "http://www.courier-service.example";
    private String userId;
    private String userKey;

    public static String buildVerifyCodeUrl() {
        Logger.log("RequestVerifyCode", new StringBuilder(String.valueOf(serverUrl))
                .append(ApiEndpoint.GetVerifyCode.path).toString());
        return new StringBuilder(String.valueOf(serverUrl)).append(
                ApiEndpoint.GetVerifyCode.path).toString();
    }

    public static String buildBindUrl() {
        Logger.log("ReqestBind", new StringBuilder(String.valueOf(serverUrl))
                .append(ApiEndpoint.VerifyPhoneno.path).toString());
        return new StringBuilder(String.valueOf(serverUrl)).append(
                ApiEndpoint.VerifyPhoneno.path).toString();
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * userId appears only in the log line; the returned URL is base plus path, so CheckVersion
     * yields serverUrl followed by /mobile/user/checkver.
     */
    public final String buildUrl(ApiEndpoint end) {
        Logger.log(
                "homeurl",
                new StringBuilder(String.valueOf(serverUrl)).append(end.path).append("  ")
                        .append(userId).toString());
        return new StringBuilder(String.valueOf(serverUrl)).append(end.path).toString();
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    public final void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
