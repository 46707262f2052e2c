package com.cyvonia.ekd.android.phone.customer.myexpresses;

import static com.cyvonia.ekd.android.phone.customer.TestSupport.startStandIn;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The stand-in server for these tests, the signed-in user 9001 (张三) as the splash screen leaves the app. */
final class Stand {

	static final String USER = "9001";
	static final String DEVICE = "D-test";

	private Stand() {
	}

	static StandInServer start() throws Exception {
		StandInServer server = startStandIn();
		EKDApp app = (EKDApp) RuntimeEnvironment.getApplication();
		app.setUserId(USER);
		app.setBindDeviceId(DEVICE);
		// as SplashTask does at startup
		app.setImageLoader(ImageLoader.getInstance(app));
		return server;
	}

	/** One call to the stand-in server, to set up or check its state. */
	static JSONObject call(String path, JSONObject body) throws Exception {
		body.put("userid", USER).put("deviceid", DEVICE);
		HttpPost post = new HttpPost(ServerConfig.serverUrl + path);
		post.setEntity(new StringEntity(body.toString(), "utf-8"));
		return new HttpRequest(post).execute();
	}
}
