/* Stand-in for the EKD app's server (the real one can't be had here): an HTTP server on 127.0.0.1 built on the
 * JDK's com.sun.net.httpserver and org.json. Every API call of the app is a POST of a JSON object (sent as
 * text/plain) to ServerConfig.serverUrl + an ApiEndpoint path, answered by a JSON object with an integer
 * `retcode` (0 = success) and an `explanation` on failure. State (devices, users, codes, orders...) is kept in
 * memory; companies, branches, couriers, waybills, freight and districts come from data.json beside this file.
 * This class: start/stop/main, dispatch, the shared state and helpers, the APK download and the pictures.
 * The endpoints are in AccountApi, NearbyApi and OrderApi. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StandInServer {

	/** One API call: the request body in, the answer out (a failure is an answer too, see fail()). */
	interface Endpoint {
		JSONObject handle(JSONObject req) throws Exception;
	}

	static final String DATA_FILE = "stubs/standin/server/data.json";

	final HttpServer http;
	final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	final long startTime = System.currentTimeMillis();
	final Random random = new Random();
	long nextId = 100001;

	// reference data (data.json)
	final JSONObject data;
	final Map<String, JSONObject> companies = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> branches = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> couriers = new LinkedHashMap<String, JSONObject>();
	final Map<Integer, JSONObject> districts = new LinkedHashMap<Integer, JSONObject>();
	final List<JSONObject> waybills = new ArrayList<JSONObject>();
	JSONObject version;
	final NearbyApi nearbyApi;
	final OrderApi orderApi;

	// state
	final Map<String, JSONObject> devices = new HashMap<String, JSONObject>(); // deviceid -> {devicename, userid, acceptpush, email, pushid}
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>(); // userid -> {userid, phone, pwd, name, sex, email}
	final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> {code, expiry ms}
	final List<String> identified = new ArrayList<String>(); // phones that passed UserIndentity, for the password step

	private StandInServer(HttpServer http) throws Exception {
		this.http = http;
		this.data = new JSONObject(readData());
		version = data.getJSONObject("version");
		JSONArray a = data.getJSONArray("companies");
		for (int i = 0; i < a.length(); i++)
			companies.put(a.getJSONObject(i).getString("companyid"), a.getJSONObject(i));
		a = data.getJSONArray("branches");
		for (int i = 0; i < a.length(); i++)
			branches.put(a.getJSONObject(i).getString("branchid"), a.getJSONObject(i));
		a = data.getJSONArray("couriers");
		for (int i = 0; i < a.length(); i++)
			couriers.put(a.getJSONObject(i).getString("courierid"), a.getJSONObject(i));
		a = data.getJSONArray("districts");
		for (int i = 0; i < a.length(); i++)
			districts.put(Integer.valueOf(a.getJSONObject(i).getInt("code")), a.getJSONObject(i));
		a = data.getJSONArray("waybills");
		for (int i = 0; i < a.length(); i++)
			waybills.add(a.getJSONObject(i));
		a = data.getJSONArray("users");
		for (int i = 0; i < a.length(); i++)
			users.put(a.getJSONObject(i).getString("userid"), a.getJSONObject(i));
		new AccountApi(this).register(routes);
		(nearbyApi = new NearbyApi(this)).register(routes);
		(orderApi = new OrderApi(this)).register(routes);
	}

	/** Starts the server on 127.0.0.1; port 0 = a free port. */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		StandInServer server;
		try {
			server = new StandInServer(http);
		} catch (Exception e) {
			throw new IOException("stand-in server: cannot load " + DATA_FILE, e);
		}
		http.createContext("/", server::serve);
		http.start();
		return server;
	}

	/** The value for ServerConfig.serverUrl (the app appends the endpoint path, which starts with '/'). */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The verification code last handed out for a phone (null if none is pending). */
	public synchronized String verifyCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	/** Publishes a newer app version (MobileForward / CheckVersion then offer the update). */
	public synchronized void setVersion(int cltverno, String cltvername) throws JSONException {
		version.put("cltverno", cltverno);
		version.put("cltvername", cltvername);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server listening at " + server.url());
		CountDownLatch stopped = new CountDownLatch(1);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> { server.stop(); stopped.countDown(); }));
		stopped.await();
	}

	private static String readData() throws IOException {
		File f = new File(DATA_FILE);
		if (f.isFile())
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
			if (in == null)
				throw new IOException(DATA_FILE + " not found from " + new File("").getAbsolutePath());
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---------------------------------------------------------------- dispatch

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type = "application/json; charset=UTF-8";
			int status = 200;
			boolean head = "HEAD".equals(ex.getRequestMethod());
			if (head || "GET".equals(ex.getRequestMethod())) {
				try {
					synchronized (this) {
						body = download(path, ex.getRequestURI().getRawQuery());
					}
				} catch (Exception e) {
					body = null;
				}
				if (body == null) {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
				} else {
					type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
				}
			} else {
				String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				body = call(path, text).toString().getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			if (head) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				ex.sendResponseHeaders(status, -1);
			} else {
				ex.sendResponseHeaders(status, body.length);
				ex.getResponseBody().write(body);
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject call(String path, String text) {
		try {
			Endpoint e = routes.get(path);
			if (e == null)
				return fail(404, "未知接口: " + path);
			JSONObject req;
			try {
				req = new JSONObject(text.isEmpty() ? "{}" : text);
			} catch (JSONException bad) {
				return fail(400, "请求格式错误");
			}
			synchronized (this) {
				return e.handle(req);
			}
		} catch (Exception err) {
			try {
				return fail(500, "服务器内部错误: " + err);
			} catch (JSONException never) {
				throw new IllegalStateException(never);
			}
		}
	}

	/** GET: the APK at the updateurl handed out, or an order picture (/mobile/pic/download?picname=..). */
	private byte[] download(String path, String query) throws Exception {
		if (path.equals(version.optString("updateurl")))
			return apk();
		if (path.equals("/mobile/pic/download") && query != null) {
			for (String kv : query.split("&"))
				if (kv.startsWith("picname=") && picture(URLDecoder.decode(kv.substring(8), "UTF-8")) != null)
					return png(kv.substring(8));
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers for the Api classes

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("retcode", 0);
	}

	static JSONObject fail(int retcode, String explanation) throws JSONException {
		return new JSONObject().put("retcode", retcode).put("explanation", explanation);
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	long now() {
		return System.currentTimeMillis();
	}

	/** The device of the request; one the server has not seen is registered on the spot. */
	JSONObject device(JSONObject req) throws JSONException {
		String id = req.optString("deviceid");
		JSONObject d = devices.get(id);
		if (d == null) {
			d = new JSONObject().put("deviceid", id).put("acceptpush", true);
			devices.put(id, d);
		}
		return d;
	}

	/** Who the request speaks for: its userid, else the user bound to its device, else the device itself. */
	String owner(JSONObject req) throws JSONException {
		String userid = req.optString("userid");
		if (!userid.isEmpty())
			return userid;
		userid = device(req).optString("userid");
		return userid.isEmpty() ? "device:" + req.optString("deviceid") : userid;
	}

	JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values())
			if (phone.equals(u.optString("phone")))
				return u;
		return null;
	}

	JSONObject newUser(String phone) throws JSONException {
		JSONObject u = new JSONObject().put("userid", newId()).put("phone", phone).put("name", "").put("sex", 0);
		users.put(u.getString("userid"), u);
		return u;
	}

	void bind(JSONObject req, String userid) throws JSONException {
		if (!req.optString("deviceid").isEmpty())
			device(req).put("userid", userid);
	}

	/** Checks and uses up the code sent to a phone; null when right, else the explanation. */
	String checkCode(String phone, String code) {
		String[] c = codes.get(phone);
		if (c == null || code == null || !c[0].equals(code))
			return "验证码错误";
		if (Long.parseLong(c[1]) < now()) {
			codes.remove(phone);
			return "验证码已过期，请重新获取";
		}
		codes.remove(phone);
		return null;
	}

	JSONObject company(String id) {
		return companies.get(id);
	}

	JSONObject companyByBrand(String brandcode) {
		for (JSONObject c : companies.values())
			if (c.optString("brandcode").equals(brandcode))
				return c;
		return null;
	}

	JSONObject waybill(String companyid, String waybillno) {
		for (JSONObject w : waybills)
			if (w.optString("waybillno").equals(waybillno) && w.optString("companyid").equals(companyid))
				return w;
		return null;
	}

	/** A waybill's tracking records, oldest first, with times in ms. */
	JSONArray tracking(JSONObject waybill) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray recs = waybill.getJSONArray("tracking");
		for (int i = 0; i < recs.length(); i++)
			out.put(new JSONObject().put("time", startTime - recs.getJSONObject(i).getLong("h") * 3600000L)
					.put("record", recs.getJSONObject(i).getString("record")));
		return out;
	}

	static boolean signed(JSONArray tracking) throws JSONException {
		return tracking.length() > 0 && tracking.getJSONObject(tracking.length() - 1).getString("record").contains("签收");
	}

	/** The photo a waybill of the data file carries under that name, or null. */
	JSONObject picture(String picname) throws JSONException {
		for (JSONObject w : waybills) {
			JSONArray pics = w.optJSONArray("picinfos");
			for (int i = 0; pics != null && i < pics.length(); i++)
				if (pics.getJSONObject(i).optString("picname").equals(picname))
					return pics.getJSONObject(i);
		}
		return null;
	}

	/** Distance in metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** A small PNG in a colour of its own for each name (logos, avatars, map tags, order photos). */
	static byte[] png(String seed) throws IOException {
		int rgb = seed.hashCode() & 0xffffff;
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				img.setRGB(x, y, x < 4 || y < 4 || x > 43 || y > 43 ? 0xffffff : rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String base64Png(String seed) throws IOException {
		return Base64.getEncoder().encodeToString(png(seed));
	}

	/** The APK handed out at version.updateurl: a small zip in the shape of an APK. */
	private byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"com.cyvonia.ekd.android.phone.customer\" android:versionCode=\""
					+ version.optInt("cltverno") + "\"/>").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[4096]);
		}
		return out.toByteArray();
	}
}
