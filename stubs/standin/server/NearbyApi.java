/* Stand-in for the EKD app's server (the real one can't be had here): companies, nearby search of branches and
 * couriers (by real distance from the request's point, range, role and company), their details and pictures,
 * followed couriers, call records, courier location and the freight table. Data from data.json via StandInServer. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;

final class NearbyApi {

	final StandInServer s;
	final Map<String, Set<String>> regardCouriers = new HashMap<String, Set<String>>(); // owner -> courierids
	final List<JSONObject> calls = new ArrayList<JSONObject>();

	NearbyApi(StandInServer s) {
		this.s = s;
	}

	void register(Map<String, StandInServer.Endpoint> r) {
		r.put("/mobile/user/company/list", this::companyList);
		r.put("/mobile/user/searchnearby", this::searchNearby);
		r.put("/mobile/user/getimages", this::getImages);
		r.put("/mobile/pic/download", this::pictureDownload);
		r.put("/mobile/user/courier/details", this::courierDetails);
		r.put("/mobile/user/branch/details", this::branchDetails);
		r.put("/mobile/user/courier/regard/add", this::regardCourierAdd);
		r.put("/mobile/user/courier/regard/cancel", this::regardCourierCancel);
		r.put("/mobile/user/courier/regard/list", this::regardCourierList);
		r.put("/mobile/user/callrecord", this::callOut);
		r.put("/mobile/user/courier/locinfo", this::courierLocation);
		r.put("/mobile/customer/queryfreight", this::queryFreight);
	}

	Set<String> followed(JSONObject req) throws JSONException {
		String owner = s.owner(req);
		Set<String> set = regardCouriers.get(owner);
		if (set == null)
			regardCouriers.put(owner, set = new LinkedHashSet<String>());
		return set;
	}

	JSONObject courier(String idOrPhone) {
		JSONObject c = s.couriers.get(idOrPhone);
		if (c != null)
			return c;
		for (JSONObject k : s.couriers.values())
			if (k.optString("phoneno").equals(idOrPhone))
				return k;
		return null;
	}

	String companyName(String companyid) {
		JSONObject c = s.company(companyid);
		return c == null ? "" : c.optString("companyname");
	}

	JSONObject companyList(JSONObject req) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject c : s.companies.values())
			list.put(new JSONObject().put("companyid", c.getString("companyid")).put("companyname", c.getString("companyname")));
		return ok().put("version", s.data.getLong("companyver")).put("companylist", list);
	}

	JSONObject searchNearby(JSONObject req) throws JSONException {
		double lat = req.optDouble("lat"), lng = req.optDouble("lng");
		if (Double.isNaN(lat) || Double.isNaN(lng))
			return fail(20, "缺少位置信息");
		int range = req.optInt("range", 1000);
		int type = req.optInt("searchtype", 0);
		Set<String> only = new HashSet<String>();
		JSONArray cl = req.optJSONArray("companylist");
		for (int i = 0; cl != null && i < cl.length(); i++)
			only.add(cl.getJSONObject(i).optString("companyid"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (type != 1)
			for (JSONObject b : s.branches.values()) {
				double d = StandInServer.distance(lat, lng, b.getDouble("lat"), b.getDouble("lng"));
				if (d <= range && (only.isEmpty() || only.contains(b.getString("companyid"))))
					found.add(new JSONObject().put("type", 0).put("result", new JSONObject()
							.put("branchid", b.getString("branchid")).put("lat", b.getDouble("lat")).put("lng", b.getDouble("lng"))
							.put("distance", d).put("branchname", b.getString("branchname"))
							.put("phonelist", b.getJSONArray("phonelist")).put("companyid", b.getString("companyid"))
							.put("companyname", companyName(b.getString("companyid"))).put("imgver", b.optLong("imgver"))));
			}
		if (type != 2) {
			Set<String> followed = followed(req);
			for (JSONObject c : s.couriers.values()) {
				double d = StandInServer.distance(lat, lng, c.getDouble("lat"), c.getDouble("lng"));
				if (d <= range && c.optBoolean("onduty") && (only.isEmpty() || only.contains(c.getString("companyid"))))
					found.add(new JSONObject().put("type", 1).put("result", courierItem(c)
							.put("lat", c.getDouble("lat")).put("lng", c.getDouble("lng")).put("distance", d)
							.put("phoneno", c.getString("phoneno")).put("imgver", c.optLong("imgver"))
							.put("regard", followed.contains(c.getString("courierid")))));
			}
		}
		found.sort((a, b) -> Double.compare(a.optJSONObject("result").optDouble("distance"),
				b.optJSONObject("result").optDouble("distance")));
		JSONArray list = new JSONArray();
		for (JSONObject o : found)
			list.put(o);
		return ok().put("resultlist", list);
	}

	private JSONObject courierItem(JSONObject c) throws JSONException {
		return new JSONObject().put("courierid", c.getString("courierid")).put("couriername", c.getString("couriername"))
				.put("companyid", c.getString("companyid")).put("companyname", companyName(c.getString("companyid")))
				.put("rating", s.orderApi.average(c.getString("courierid"), 1)).put("verified", c.optBoolean("verified"));
	}

	JSONObject getImages(JSONObject req) throws Exception {
		String companyid = req.optString("companyid");
		String id;
		if (req.optInt("type") == 1) {
			id = req.optString("courierid");
			if (!s.couriers.containsKey(id))
				return fail(21, "快递员不存在");
		} else {
			id = companyid;
			if (s.company(id) == null)
				return fail(22, "快递公司不存在");
		}
		JSONObject out = ok().put("image", StandInServer.base64Png(req.optInt("type") + ":" + id));
		if (req.optBoolean("needtags"))
			out.put("branchtag", StandInServer.base64Png("branchtag:" + companyid))
					.put("couriertag", StandInServer.base64Png("couriertag:" + companyid));
		return out;
	}

	/** An order photo by name (POST {picname, size}); the same picture is also served by GET, see StandInServer. */
	JSONObject pictureDownload(JSONObject req) throws Exception {
		String name = req.optString("picname");
		if (s.picture(name) == null)
			return fail(23, "图片不存在");
		return ok().put("image", StandInServer.base64Png(name));
	}

	JSONObject courierDetails(JSONObject req) throws JSONException {
		JSONObject c = s.couriers.get(req.optString("courierid"));
		if (c == null)
			return fail(21, "快递员不存在");
		JSONObject b = s.branches.get(c.optString("branchid"));
		return ok().put("sex", c.optInt("sex")).put("voccert", c.optString("voccert"))
				.put("operationyears", c.optInt("operationyears")).put("branchname", b == null ? "" : b.optString("branchname"))
				.put("collected", c.optInt("collected") + s.orderApi.collected(c.getString("courierid")))
				.put("regard", followed(req).contains(c.getString("courierid"))).put("servicerange", c.optString("servicerange"));
	}

	JSONObject branchDetails(JSONObject req) throws JSONException {
		JSONObject b = s.branches.get(req.optString("branchid"));
		if (b == null)
			return fail(24, "网点不存在");
		return ok().put("address", b.optString("address")).put("servicerange", b.optString("servicerange"));
	}

	JSONObject regardCourierAdd(JSONObject req) throws JSONException {
		if (!s.couriers.containsKey(req.optString("courierid")))
			return fail(21, "快递员不存在");
		if (!followed(req).add(req.optString("courierid")))
			return fail(25, "已关注该快递员");
		return ok();
	}

	JSONObject regardCourierCancel(JSONObject req) throws JSONException {
		if (!followed(req).remove(req.optString("courierid")))
			return fail(26, "未关注该快递员");
		return ok();
	}

	JSONObject regardCourierList(JSONObject req) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : followed(req)) {
			JSONObject c = s.couriers.get(id);
			list.put(courierItem(c).put("cellphone", c.getString("phoneno")));
		}
		return ok().put("list", list);
	}

	JSONObject callOut(JSONObject req) throws JSONException {
		if (s.company(req.optString("companyid")) == null)
			return fail(22, "快递公司不存在");
		calls.add(new JSONObject(req.toString()).put("time", s.now()));
		return ok();
	}

	JSONObject courierLocation(JSONObject req) throws JSONException {
		JSONObject c = s.couriers.get(req.optString("courierid"));
		if (c == null || !c.optBoolean("onduty"))
			return fail(300, "未找到快递员位置");
		return ok().put("lat", c.getDouble("lat")).put("lng", c.getDouble("lng"))
				.put("rating", s.orderApi.average(c.getString("courierid"), 1)).put("imgver", c.optLong("imgver"));
	}

	/** The province a district code lies in (walking up the tree), or null for an unknown code. */
	private Integer province(long code) {
		JSONObject d = s.districts.get(Integer.valueOf((int) code));
		while (d != null && d.optInt("parent") != 0)
			d = s.districts.get(Integer.valueOf(d.optInt("parent")));
		return d == null ? null : Integer.valueOf(d.optInt("code"));
	}

	/** How far away a branch or courier still counts as near for a freight row, in metres. */
	static final double NEARBY_METRES = 10000;

	JSONObject queryFreight(JSONObject req) throws JSONException {
		Integer from = province(req.optLong("src")), to = province(req.optLong("dest"));
		if (from == null || to == null)
			return fail(27, "始发地或目的地不存在");
		double weight;
		try {
			weight = Double.parseDouble(req.optString("weight").trim());
		} catch (NumberFormatException e) {
			weight = 0;
		}
		if (!(weight > 0) || weight > 1000)
			return fail(28, "请输入正确的重量");
		boolean far = !from.equals(to);
		double lat = req.optDouble("lat"), lng = req.optDouble("lng");
		boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray table = s.data.getJSONArray("freight");
		for (int i = 0; i < table.length(); i++) {
			JSONObject f = table.getJSONObject(i);
			String companyid = f.getString("companyid");
			double extra = Math.ceil(weight) - 1;
			double price = far ? f.getDouble("firstfar") + extra * f.getDouble("nextfar") : f.getDouble("first") + extra * f.getDouble("next");
			// the company's nearest branch or on-duty courier answers for it
			JSONObject near = null;
			double best = Double.MAX_VALUE;
			for (JSONObject b : s.branches.values())
				if (b.getString("companyid").equals(companyid) && located) {
					double d = StandInServer.distance(lat, lng, b.getDouble("lat"), b.getDouble("lng"));
					if (near == null || d < best) {
						near = b;
						best = d;
					}
				}
			for (JSONObject c : s.couriers.values())
				if (c.getString("companyid").equals(companyid) && c.optBoolean("onduty") && located) {
					double d = StandInServer.distance(lat, lng, c.getDouble("lat"), c.getDouble("lng"));
					if (d < best) {
						near = c;
						best = d;
					}
				}
			if (best > NEARBY_METRES)
				near = null; // nobody of the company near me (nobody at all when nobody knows where I am)
			JSONObject item = new JSONObject().put("companyid", companyid).put("companyname", companyName(companyid))
					.put("freight", price).put("imgver", 1);
			if (near != null && near.has("courierid"))
				item.put("type", 1).put("id", near.getString("courierid")).put("phoneno", near.getString("phoneno"));
			else if (near != null)
				item.put("type", 0).put("id", near.getString("branchid")).put("phonelist", near.getJSONArray("phonelist"));
			if (near != null)
				item.put("distance", best);
			found.add(item);
		}
		boolean byPrice = req.optInt("sort", 1) == 1;
		found.sort((a, b) -> byPrice ? Double.compare(a.optDouble("freight"), b.optDouble("freight"))
				: Double.compare(a.optDouble("distance", Double.MAX_VALUE), b.optDouble("distance", Double.MAX_VALUE)));
		JSONArray list = new JSONArray();
		for (JSONObject o : found)
			list.put(o);
		return ok().put("list", list);
	}
}
