/* Stand-in for the EKD app's server (the real one can't be had here): startup, version and district calls,
 * verification codes, accounts and login, profile and settings, feedback, badges, the address book and the
 * people the user follows ("regard"). State lives in StandInServer. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;

final class AccountApi {

	final StandInServer s;
	final Map<String, List<JSONObject>> addresses = new HashMap<String, List<JSONObject>>(); // owner -> address book
	final Map<String, List<JSONObject>> regards = new HashMap<String, List<JSONObject>>(); // owner -> followed people
	final List<JSONObject> feedback = new ArrayList<JSONObject>();

	AccountApi(StandInServer s) {
		this.s = s;
	}

	void register(Map<String, StandInServer.Endpoint> r) {
		r.put("/mobile/user/deviceid", this::deviceId);
		r.put("/mobile/user/mobilefwd", this::mobileForward);
		r.put("/mobile/user/district/update", this::districtUpdate);
		r.put("/mobile/user/checkver", this::checkVersion);
		r.put("/mobile/user/verifycode", this::verifyCode);
		r.put("/mobile/user/verifyphoneno", this::verifyPhoneno);
		r.put("/mobile/customer/useridentity", this::userIdentity);
		r.put("/mobile/customer/register", this::register);
		r.put("/mobile/customer/login", this::login);
		r.put("/mobile/customer/modfpwd", this::modifyPwd);
		r.put("/mobile/user/userinfo/modifyphoneno", this::modifyPhone);
		r.put("/mobile/customer/logout", this::logout);
		r.put("/bindemail", this::bindEmail);
		r.put("/datamigration", this::dataMigration);
		r.put("/mobile/user/userinfo/load", this::loadUserInfo);
		r.put("/mobile/user/userinfo/set", this::setUserInfo);
		r.put("/mobile/user/setting/load", this::loadSetting);
		r.put("/mobile/user/setting/set", this::setSetting);
		r.put("/mobile/user/feedback", this::feedback);
		r.put("/mobile/user/remindcount", this::remindCount);
		r.put("/mobile/user/address/list", this::addressList);
		r.put("/mobile/user/address/add", this::addAddress);
		r.put("/mobile/user/address/modify", this::modifyAddress);
		r.put("/mobile/user/address/delete", this::deleteAddress);
		r.put("/mobile/user/regard/list", this::regardList);
		r.put("/mobile/user/regard/add", this::addRegard);
		r.put("/mobile/user/regard/delete", this::deleteRegard);
	}

	// ---------------------------------------------------------------- startup

	/** The keys the splash reads from DeviceID, MobileForward and the login-bind reply alike. */
	private JSONObject forward(JSONObject out, boolean verifyPhone) throws JSONException {
		return out.put("districtver", s.data.getLong("districtver")).put("verifycellphone", verifyPhone)
				.put("version", new JSONObject().put("cltverno", s.version.getInt("cltverno"))
						.put("updateurl", s.version.getString("updateurl")));
	}

	JSONObject deviceId(JSONObject req) throws JSONException {
		String id = "D" + s.newId();
		s.devices.put(id, new JSONObject().put("deviceid", id).put("devicename", req.optString("devicename"))
				.put("acceptpush", true));
		return forward(ok().put("deviceid", id), false);
	}

	JSONObject mobileForward(JSONObject req) throws JSONException {
		if (!s.devices.containsKey(req.optString("deviceid")))
			return fail(101, "设备未注册，请重新启动");
		String userid = req.optString("userid");
		boolean known = s.users.containsKey(userid);
		if (known)
			s.bind(req, userid);
		return forward(ok(), !userid.isEmpty() && !known);
	}

	JSONObject districtUpdate(JSONObject req) throws JSONException {
		long ver = s.data.getLong("districtver");
		if (req.optLong("version") >= ver)
			return ok().put("version", ver).put("list", new JSONArray());
		JSONArray list = new JSONArray();
		for (JSONObject d : s.districts.values())
			list.put(d);
		return ok().put("version", ver).put("list", list);
	}

	JSONObject checkVersion(JSONObject req) throws JSONException {
		return ok().put("version", new JSONObject().put("cltvername", s.version.getString("cltvername"))
				.put("cltverno", s.version.getInt("cltverno")).put("updateurl", s.version.getString("updateurl")));
	}

	// ---------------------------------------------------------------- codes and accounts

	static boolean isPhone(String p) {
		return p.matches("1\\d{10}");
	}

	static boolean isPwd(String p) {
		return p.matches("[a-zA-Z0-9!@#$%^&*()\\-_/.,]{6,18}");
	}

	JSONObject verifyCode(JSONObject req) throws JSONException {
		String phone = req.has("cellphone") ? req.optString("cellphone") : req.optString("phoneno");
		if (!isPhone(phone))
			return fail(1, "手机号码格式不正确");
		if (req.optInt("type") == 2 && s.userByPhone(phone) != null)
			return fail(2, "该手机号已被其他账号使用");
		String code = String.format("%06d", s.random.nextInt(1000000));
		int validtime = 60;
		s.codes.put(phone, new String[] { code, String.valueOf(s.now() + validtime * 1000L) });
		return ok().put("verifycode", code).put("validtime", validtime);
	}

	JSONObject verifyPhoneno(JSONObject req) throws JSONException {
		boolean loginBind = req.has("onbind_phonenum");
		String phone = loginBind ? req.optString("onbind_phonenum") : req.optString("phoneno");
		String err = s.checkCode(phone, loginBind ? req.optString("verify_code") : req.optString("verifycode"));
		if (err != null)
			return fail(3, err);
		JSONObject u = s.userByPhone(phone);
		if (u == null)
			u = s.newUser(phone);
		String userid = u.getString("userid");
		if (loginBind) { // no deviceid in this request: the phone gets a device of its own
			String id = "D" + s.newId();
			s.devices.put(id, new JSONObject().put("deviceid", id).put("userid", userid).put("acceptpush", true));
			return forward(ok().put("main_user_id", userid).put("device_id", id), false);
		}
		s.bind(req, userid);
		return ok().put("userid", userid).put("username", u.optString("name"));
	}

	JSONObject userIdentity(JSONObject req) throws JSONException {
		String phone = req.optString("phoneno");
		String err = s.checkCode(phone, req.optString("verifycode"));
		if (err != null)
			return fail(3, err);
		if (!s.identified.contains(phone))
			s.identified.add(phone);
		JSONObject u = s.userByPhone(phone);
		return ok().put("userid", u == null ? "" : u.getString("userid"));
	}

	JSONObject register(JSONObject req) throws JSONException {
		String phone = req.optString("phoneno");
		if (!isPhone(phone))
			return fail(1, "手机号码格式不正确");
		if (req.has("verifycode")) {
			String err = s.checkCode(phone, req.optString("verifycode"));
			if (err != null)
				return fail(3, err);
		} else if (!s.identified.remove(phone)) {
			return fail(3, "请先验证手机号码");
		}
		JSONObject u = s.userByPhone(phone);
		if (u != null && u.has("pwd"))
			return fail(4, "该手机号已注册");
		String pwd = req.optString("pwd");
		if (req.has("pwd") && !isPwd(pwd))
			return fail(5, "密码须为6-18位字母、数字或符号");
		if (u == null)
			u = s.newUser(phone);
		if (req.has("pwd"))
			u.put("pwd", pwd);
		s.bind(req, u.getString("userid"));
		return ok().put("userid", u.getString("userid"));
	}

	JSONObject login(JSONObject req) throws JSONException {
		String account = req.optString("account");
		JSONObject u = s.userByPhone(account);
		if (u == null)
			u = s.users.get(account);
		if (u == null)
			return fail(6, "该手机号未注册");
		if (!u.has("pwd") || !u.getString("pwd").equals(req.optString("pwd")))
			return fail(7, "密码错误");
		s.bind(req, u.getString("userid"));
		return ok().put("userid", u.getString("userid"));
	}

	JSONObject modifyPwd(JSONObject req) throws JSONException {
		JSONObject u = s.users.get(req.optString("userid"));
		if (u == null)
			return fail(8, "用户不存在");
		if (req.has("oldpwd")) {
			if (!req.optString("oldpwd").equals(u.optString("pwd")))
				return fail(7, "原密码错误");
		} else if (!s.identified.remove(u.optString("phone"))) {
			return fail(3, "请先验证手机号码");
		}
		if (!isPwd(req.optString("pwd")))
			return fail(5, "密码须为6-18位字母、数字或符号");
		u.put("pwd", req.optString("pwd"));
		return ok();
	}

	JSONObject modifyPhone(JSONObject req) throws JSONException {
		JSONObject u = s.users.get(req.optString("userid"));
		if (u == null)
			return fail(8, "用户不存在");
		String phone = req.optString("phoneno");
		JSONObject other = s.userByPhone(phone);
		if (other != null && other != u)
			return fail(2, "该手机号已被其他账号使用");
		String err = s.checkCode(phone, req.optString("verifycode"));
		if (err != null)
			return fail(3, err);
		u.put("phone", phone);
		return ok();
	}

	JSONObject logout(JSONObject req) throws JSONException {
		JSONObject d = s.device(req);
		d.remove("userid");
		if (req.has("pushid"))
			d.put("pushid", req.optString("pushid"));
		return ok();
	}

	JSONObject bindEmail(JSONObject req) throws JSONException {
		String email = req.optString("e_mail");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return fail(9, "邮箱格式不正确");
		JSONObject d = s.device(req);
		d.put("email", email);
		JSONObject u = s.users.get(d.optString("userid"));
		if (u != null)
			u.put("email", email);
		return ok();
	}

	JSONObject dataMigration(JSONObject req) throws JSONException {
		JSONObject d = s.device(req);
		if (!d.has("email"))
			return fail(10, "请先绑定安全邮箱");
		if (s.userByPhone(req.optString("src_phonenum")) == null)
			return fail(6, "该手机号未注册");
		return ok();
	}

	// ---------------------------------------------------------------- profile, settings, feedback, badges

	JSONObject loadUserInfo(JSONObject req) throws JSONException {
		JSONObject u = s.users.get(s.owner(req));
		if (u == null)
			return fail(8, "用户不存在");
		return ok().put("name", u.optString("name")).put("sex", u.optInt("sex"));
	}

	JSONObject setUserInfo(JSONObject req) throws JSONException {
		JSONObject u = s.users.get(s.owner(req));
		if (u == null)
			return fail(8, "用户不存在");
		if (req.has("sex")) {
			int sex = req.optInt("sex", -1);
			if (sex < 0 || sex > 2)
				return fail(11, "性别不正确");
			u.put("sex", sex);
		}
		if (req.has("username")) {
			String name = req.optString("username").trim();
			if (name.isEmpty() || name.length() > 20)
				return fail(12, "姓名须为1-20个字");
			u.put("name", name);
		}
		return ok();
	}

	JSONObject loadSetting(JSONObject req) throws JSONException {
		return ok().put("acceptpush", s.device(req).optBoolean("acceptpush", true));
	}

	JSONObject setSetting(JSONObject req) throws JSONException {
		if (!req.has("acceptpush"))
			return fail(13, "缺少设置项");
		s.device(req).put("acceptpush", req.optBoolean("acceptpush"));
		return ok();
	}

	JSONObject feedback(JSONObject req) throws JSONException {
		String content = req.optString("content").trim();
		if (content.isEmpty() || content.length() > 500)
			return fail(14, "反馈内容须为1-500个字");
		feedback.add(new JSONObject().put("owner", s.owner(req)).put("content", content)
				.put("contact", req.optString("contact")).put("time", s.now()));
		return ok();
	}

	JSONObject remindCount(JSONObject req) throws JSONException {
		int waiting = 0;
		boolean news = false;
		for (JSONObject o : s.orderApi.ordersOf(s.owner(req))) {
			if (o.optInt("ratestatus") == 2)
				waiting++;
			news |= OrderApi.infoUpdated(o);
		}
		return ok().put("waitingratecount", waiting).put("trackingrec", news);
	}

	// ---------------------------------------------------------------- address book

	private List<JSONObject> book(JSONObject req) throws JSONException {
		String owner = s.owner(req);
		List<JSONObject> l = addresses.get(owner);
		if (l == null)
			addresses.put(owner, l = new ArrayList<JSONObject>());
		return l;
	}

	private static final String[] ADDRESS_KEYS = { "name", "phoneno", "province", "city", "district", "address", "postcode" };

	/** Fills an address from a request (also taking `phone` / `detailaddress`); null when complete, else why not. */
	private static String fill(JSONObject a, JSONObject req) throws JSONException {
		for (String k : ADDRESS_KEYS)
			a.put(k, req.optString(k, a.optString(k)));
		if (req.has("phone"))
			a.put("phoneno", req.optString("phone"));
		if (req.has("detailaddress"))
			a.put("address", req.optString("detailaddress"));
		for (String k : new String[] { "name", "phoneno", "province", "city", "address" })
			if (a.optString(k).trim().isEmpty())
				return "请填写完整的地址信息";
		return null;
	}

	JSONObject addressList(JSONObject req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject a : book(req))
			list.put(a);
		return ok().put("addresslist", list);
	}

	JSONObject addAddress(JSONObject req) throws JSONException {
		JSONObject a = new JSONObject();
		String err = fill(a, req);
		if (err != null)
			return fail(15, err);
		a.put("addressid", s.newId());
		book(req).add(a);
		return ok().put("addressid", a.getString("addressid"));
	}

	private JSONObject findAddress(JSONObject req) throws JSONException {
		for (JSONObject a : book(req))
			if (a.getString("addressid").equals(req.optString("addressid")))
				return a;
		return null;
	}

	JSONObject modifyAddress(JSONObject req) throws JSONException {
		JSONObject a = findAddress(req);
		if (a == null)
			return fail(16, "地址不存在");
		JSONObject copy = new JSONObject(a.toString());
		String err = fill(copy, req);
		if (err != null)
			return fail(15, err);
		for (String k : ADDRESS_KEYS)
			a.put(k, copy.optString(k));
		return ok();
	}

	JSONObject deleteAddress(JSONObject req) throws JSONException {
		JSONObject a = findAddress(req);
		if (a == null)
			return fail(16, "地址不存在");
		book(req).remove(a);
		return ok();
	}

	// ---------------------------------------------------------------- people the user follows

	private List<JSONObject> regardsOf(JSONObject req) throws JSONException {
		String owner = s.owner(req);
		List<JSONObject> l = regards.get(owner);
		if (l == null)
			regards.put(owner, l = new ArrayList<JSONObject>());
		return l;
	}

	JSONObject regardList(JSONObject req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject r : regardsOf(req))
			list.put(r);
		return ok().put("regardlist", list);
	}

	JSONObject addRegard(JSONObject req) throws JSONException {
		String phone = req.optString("phoneno");
		if (!isPhone(phone))
			return fail(1, "手机号码格式不正确");
		for (JSONObject r : regardsOf(req))
			if (r.getString("phoneno").equals(phone))
				return fail(17, "已关注该手机号");
		String err = s.checkCode(phone, req.optString("verifycode"));
		if (err != null)
			return fail(3, err);
		regardsOf(req).add(new JSONObject().put("regardid", s.newId()).put("name", req.optString("name"))
				.put("phoneno", phone).put("regardtime", s.now()));
		return ok();
	}

	JSONObject deleteRegard(JSONObject req) throws JSONException {
		for (JSONObject r : regardsOf(req))
			if (r.getString("regardid").equals(req.optString("regardid"))) {
				regardsOf(req).remove(r);
				return ok();
			}
		return fail(18, "关注对象不存在");
	}
}
