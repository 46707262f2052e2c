/*
 * Sends one prepared POST synchronously on a new client and parses the reply as JSON, turning
 * every failure into the shared FAILED_RESPONSE. Being blocking, execute must run off the Android
 * main thread.
 */
package com.cyvonia.ekd.android.phone.customer.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 发送一个POST请求，返回服务器应答的JSON
 */
public class HttpRequest {

	// 无网络或请求失败时的结果（无retcode、无explanation）
	public static final JSONObject FAILED_RESPONSE = new JSONObject();

	private final HttpPost post;

	public HttpRequest(HttpPost post) {
		this.post = post;
	}

	/* 同步执行请求；失败时返回FAILED_RESPONSE，从不返回null */
	public JSONObject execute() {
		DefaultHttpClient client = new DefaultHttpClient();
		// 10 s to connect and 20 s for a read before the call fails.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000);
		try {
			HttpResponse response = client.execute(post);
			// Any status other than 200 counts as failure, and the body is not read.
			if (response.getStatusLine().getStatusCode() != 200) {
				return FAILED_RESPONSE;
			}
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			return FAILED_RESPONSE;
		} finally {
			// Runs on every path and shuts down the client's connections after each request.
			client.getConnectionManager().shutdown();
		}
	}
}
