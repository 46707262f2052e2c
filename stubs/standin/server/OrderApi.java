/* Stand-in for the EKD app's server (the real one can't be had here): orders ("my expresses") and their states
 * (0 uncollected, 1 in transit, 2 completed, 3 revoked), sender/receiver info, tracking, ratings, freight, adding
 * a waybill of the data file as an order, and the waybill query with its followed ("attended") waybills. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;

final class OrderApi {

	static final String[] LISTS = { "uncollected", "intransit", "completed", "revoked" };
	static final String[] PERSON_KEYS = { "name", "phoneno", "province", "city", "district", "address", "postcode" };

	final StandInServer s;
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>(); // orderid -> order (with its owner)
	final Map<String, List<JSONObject>> attended = new HashMap<String, List<JSONObject>>(); // owner -> followed waybills

	OrderApi(StandInServer s) {
		this.s = s;
	}

	void register(Map<String, StandInServer.Endpoint> r) {
		r.put("/mobile/user/order/add", this::createOrder);
		r.put("/mobile/user/order/details", this::orderDetails);
		r.put("/mobile/user/order/fillinfo", this::fillOrderInfo);
		r.put("/mobile/user/order/cancel", this::cancelOrder);
		r.put("/mobile/user/order/delete", this::deleteOrder);
		r.put("/mobile/user/order/myexpress", this::myExpresses);
		r.put("/mobile/user/pushparams", this::pushParams);
		r.put("/mobile/user/order/tracking", this::tracking);
		r.put("/mobile/user/rating/rate", this::rate);
		r.put("/mobile/user/rating/query", this::queryRating);
		r.put("/mobile/user/order/uploadfreight", this::uploadFreight);
		r.put("/mobile/customer/addwaybill", this::addWaybill);
		r.put("/mobile/user/querywaybill/tracking", this::queryTracking);
		r.put("/mobile/user/querywaybill/attented/add", this::attendAdd);
		r.put("/mobile/user/querywaybill/attented/delete", this::attendDelete);
		r.put("/mobile/user/querywaybill/attented/list", this::attendList);
	}

	// ---------------------------------------------------------------- used by the other areas

	List<JSONObject> ordersOf(String owner) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values())
			if (o.optString("owner").equals(owner) && !o.optBoolean("deleted"))
				l.add(o);
		return l;
	}

	/** Whether an order in transit has tracking records its owner has not looked at yet. */
	static boolean infoUpdated(JSONObject o) {
		return o.optInt("status") == 1 && o.optInt("trackcount") > o.optInt("seen");
	}

	/** Average rating of a courier (type 1) or company (type 2): the data file's rating and every rating given. */
	double average(String id, int type) {
		JSONObject ref = type == 1 ? s.couriers.get(id) : s.company(id);
		double sum = ref == null ? 0 : ref.optDouble("rating", 0);
		int n = ref == null ? 0 : 1;
		for (JSONObject o : orders.values())
			if (o.has("rating") && o.optInt("ratetype") == type && id.equals(o.optString(type == 1 ? "courierid" : "companyid"))) {
				sum += o.optDouble("rating");
				n++;
			}
		return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
	}

	/** Parcels a courier picked up through the app. */
	int collected(String courierid) {
		int n = 0;
		for (JSONObject o : orders.values())
			if (courierid.equals(o.optString("courierid")) && (o.optInt("status") == 1 || o.optInt("status") == 2))
				n++;
		return n;
	}

	// ---------------------------------------------------------------- orders

	private JSONObject order(JSONObject req) throws JSONException {
		JSONObject o = orders.get(req.optString("orderid"));
		return o == null || o.optBoolean("deleted") || !o.optString("owner").equals(s.owner(req)) ? null : o;
	}

	private static JSONObject person(String name, String phone) throws JSONException {
		JSONObject p = new JSONObject();
		for (String k : PERSON_KEYS)
			p.put(k, "");
		return p.put("name", name).put("phoneno", phone);
	}

	private JSONObject newOrder(JSONObject req, JSONObject courier, String companyid) throws JSONException {
		String owner = s.owner(req);
		JSONObject u = s.users.get(owner);
		JSONObject o = new JSONObject().put("orderid", s.newId()).put("owner", owner).put("createtime", s.now())
				.put("companyid", companyid).put("companyname", s.nearbyApi.companyName(companyid))
				.put("courierid", courier == null ? "" : courier.getString("courierid"))
				.put("couriername", courier == null ? "" : courier.getString("couriername"))
				.put("phoneno", courier == null ? "" : courier.getString("phoneno"))
				.put("sender", person(u == null ? "" : u.optString("name"), u == null ? "" : u.optString("phone")))
				.put("receiver", person("", "")).put("goodsname", "").put("words", "")
				.put("freight", 0.0).put("freightuser", 0.0).put("ratestatus", 1).put("owner_name", "我")
				.put("issender", true).put("isreceiver", false).put("picinfos", new JSONArray());
		orders.put(o.getString("orderid"), o);
		return o;
	}

	JSONObject createOrder(JSONObject req) throws JSONException {
		JSONObject courier = s.nearbyApi.courier(req.optString("courierid"));
		String companyid = courier != null ? courier.getString("companyid") : req.optString("companyid");
		if (courier == null && s.company(companyid) == null)
			return fail(30, "快递员不存在");
		JSONObject o = newOrder(req, courier, companyid).put("status", 0);
		o.put("lat", req.optDouble("lat", 0)).put("lng", req.optDouble("lng", 0));
		return ok().put("orderid", o.getString("orderid"));
	}

	JSONObject orderDetails(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		return ok().put("sender", o.getJSONObject("sender")).put("receiver", o.getJSONObject("receiver"))
				.put("goodsname", o.optString("goodsname")).put("words", o.optString("words"));
	}

	JSONObject fillOrderInfo(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		if (o.optInt("status") != 0)
			return fail(32, "快件已揽收，不能修改");
		for (String who : new String[] { "sender", "receiver" }) {
			JSONObject in = req.optJSONObject(who);
			for (String k : PERSON_KEYS)
				if (in != null && in.has(k))
					o.getJSONObject(who).put(k, in.optString(k));
		}
		if (req.has("goodsname"))
			o.put("goodsname", req.optString("goodsname"));
		if (req.has("words"))
			o.put("words", req.optString("words"));
		return ok();
	}

	JSONObject cancelOrder(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		if (o.optInt("status") == 3)
			return fail(33, "订单已撤销");
		if (o.optInt("status") != 0)
			return fail(34, "快件已揽收，不能撤销");
		o.put("status", 3);
		return ok();
	}

	JSONObject deleteOrder(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		o.put("deleted", true);
		return ok();
	}

	/** An order as the lists of its state show it. */
	private JSONObject item(JSONObject o) throws JSONException {
		int status = o.optInt("status");
		JSONObject i = new JSONObject();
		for (String k : new String[] { "orderid", "createtime", "companyid", "companyname", "courierid", "couriername" })
			i.put(k, o.get(k));
		if (status == 0)
			i.put("phoneno", o.getString("phoneno"));
		if (status == 3)
			i.put("ratestatus", o.optInt("ratestatus"));
		if (status == 1 || status == 2) {
			for (String k : new String[] { "waybillno", "laststatus", "laststatustime", "ratestatus", "goodsname", "owner_name",
					"issender", "isreceiver", "freight", "freightuser", "words", "picinfos" })
				i.put(k, o.get(k));
			if (status == 1)
				i.put("infoupdated", infoUpdated(o));
		}
		return i;
	}

	JSONObject myExpresses(JSONObject req) throws JSONException {
		int status = req.optInt("status", -1);
		if (status < 0 || status > 3)
			return fail(35, "订单状态不正确");
		int offset = Math.max(0, req.optInt("offset", 0)), limit = req.optInt("limit", 20);
		if (limit <= 0)
			limit = 20;
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : ordersOf(s.owner(req)))
			if (o.optInt("status") == status)
				l.add(0, o); // newest first
		if (l.isEmpty())
			return fail(105, "暂无快递信息");
		JSONArray list = new JSONArray();
		for (int i = offset; i < l.size() && i < offset + limit; i++)
			list.put(item(l.get(i)));
		return ok().put("hasmore", offset + limit < l.size()).put(LISTS[status], list);
	}

	JSONObject pushParams(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		JSONObject out = ok();
		for (String k : new String[] { "createtime", "companyid", "companyname", "courierid", "couriername", "waybillno",
				"freight", "freightuser", "ratestatus", "goodsname", "issender", "isreceiver", "words", "picinfos" })
			out.put(k, o.opt(k) == null ? "" : o.get(k));
		return out.put("firstorder", ordersOf(o.getString("owner")).get(0) == o);
	}

	JSONObject tracking(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		JSONObject w = o != null ? s.waybill(o.optString("companyid"), o.optString("waybillno"))
				: s.waybill(req.optString("companyid"), req.optString("waybillno"));
		if (o == null && w == null)
			return fail(31, "订单不存在");
		if (o != null)
			o.put("seen", o.optInt("trackcount"));
		return ok().put("exptracking", w == null ? new JSONArray() : s.tracking(w)).put("timestamp", s.now());
	}

	JSONObject rate(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		if (o.optInt("ratestatus") == 3)
			return fail(36, "该订单已评价");
		if (o.optInt("ratestatus") != 2)
			return fail(37, "快件尚未签收，不能评价");
		double rating = req.optDouble("rating");
		if (!(rating >= 1 && rating <= 5))
			return fail(38, "评分须为1-5星");
		int type = req.optInt("type", o.optString("courierid").isEmpty() ? 2 : 1);
		o.put("rating", rating).put("review", req.optString("review")).put("ratetime", s.now())
				.put("ratetype", type == 1 ? 1 : 2).put("ratestatus", 3);
		return ok();
	}

	JSONObject queryRating(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		if (!o.has("rating"))
			return fail(39, "该订单尚未评价");
		int type = o.getInt("ratetype");
		return ok().put("ratings", average(o.getString(type == 1 ? "courierid" : "companyid"), type))
				.put("rating", o.getDouble("rating")).put("review", o.optString("review"))
				.put("ratetime", o.getLong("ratetime")).put("timestamp", s.now());
	}

	JSONObject uploadFreight(JSONObject req) throws JSONException {
		JSONObject o = order(req);
		if (o == null)
			return fail(31, "订单不存在");
		double freight;
		try {
			freight = Double.parseDouble(req.optString("freight").trim());
		} catch (NumberFormatException e) {
			freight = -1;
		}
		if (!(freight >= 0 && freight < 100000))
			return fail(40, "运费金额不正确");
		o.put("freight", freight).put("freightuser", freight);
		return ok();
	}

	JSONObject addWaybill(JSONObject req) throws JSONException {
		JSONObject w = s.waybill(req.optString("companyid"), req.optString("waybillno").trim());
		if (w == null)
			return fail(41, "运单号不存在");
		String owner = s.owner(req);
		for (JSONObject o : ordersOf(owner))
			if (w.getString("waybillno").equals(o.optString("waybillno")) && w.getString("companyid").equals(o.optString("companyid")))
				return fail(42, "该运单已添加");
		JSONArray track = s.tracking(w);
		boolean done = StandInServer.signed(track);
		JSONObject last = track.getJSONObject(track.length() - 1);
		JSONArray pics = new JSONArray();
		JSONArray wp = w.optJSONArray("picinfos");
		for (int i = 0; wp != null && i < wp.length(); i++)
			pics.put(new JSONObject(wp.getJSONObject(i).toString()).put("uploadtime", track.getJSONObject(0).getLong("time"))
					.put("Content-Type", "image/png"));
		boolean sender = req.optBoolean("issender");
		JSONObject o = newOrder(req, s.couriers.get(w.optString("courierid")), w.getString("companyid"));
		o.put("status", done ? 2 : 1).put("ratestatus", done ? 2 : 1).put("waybillno", w.getString("waybillno"))
				.put("goodsname", w.optString("goodsname", "快递")).put("freight", w.optDouble("freight", 0))
				.put("createtime", track.getJSONObject(0).getLong("time"))
				.put("laststatus", last.getString("record")).put("laststatustime", last.getLong("time"))
				.put("trackcount", track.length()).put("seen", 0).put("issender", sender).put("isreceiver", !sender)
				.put("picinfos", pics);
		if (!sender)
			o.getJSONObject("sender").put("name", "").put("phoneno", "");
		else if (!req.optString("phoneno").isEmpty())
			o.getJSONObject("sender").put("phoneno", req.optString("phoneno"));
		return ok();
	}

	// ---------------------------------------------------------------- waybill query and followed waybills

	private JSONObject queried(JSONObject req) {
		JSONObject c = s.companyByBrand(req.optString("brandcode"));
		return c == null ? null : s.waybill(c.optString("companyid"), req.optString("waybillno").trim());
	}

	private List<JSONObject> attendedOf(JSONObject req) throws JSONException {
		String owner = s.owner(req);
		List<JSONObject> l = attended.get(owner);
		if (l == null)
			attended.put(owner, l = new ArrayList<JSONObject>());
		return l;
	}

	private JSONObject attention(JSONObject req) throws JSONException {
		for (JSONObject a : attendedOf(req))
			if (a.getString("brandcode").equals(req.optString("brandcode")) && a.getString("waybillno").equals(req.optString("waybillno").trim()))
				return a;
		return null;
	}

	JSONObject queryTracking(JSONObject req) throws JSONException {
		JSONObject w = queried(req);
		if (w == null)
			return fail(43, "查询不到该运单的物流信息");
		return ok().put("exptracking", s.tracking(w)).put("timestamp", s.now()).put("hasattention", attention(req) != null);
	}

	JSONObject attendAdd(JSONObject req) throws JSONException {
		JSONObject w = queried(req);
		if (w == null)
			return fail(43, "查询不到该运单的物流信息");
		if (attention(req) != null)
			return fail(44, "已关注该运单");
		attendedOf(req).add(0, new JSONObject().put("brandcode", req.optString("brandcode"))
				.put("companyname", s.nearbyApi.companyName(w.getString("companyid"))).put("waybillno", w.getString("waybillno"))
				.put("time", s.now()));
		return ok();
	}

	JSONObject attendDelete(JSONObject req) throws JSONException {
		JSONObject a = attention(req);
		if (a == null)
			return fail(45, "未关注该运单");
		attendedOf(req).remove(a);
		return ok();
	}

	JSONObject attendList(JSONObject req) throws JSONException {
		List<JSONObject> l = attendedOf(req);
		int offset = Math.max(0, req.optInt("offset", 0)), limit = req.optInt("limit", 20);
		if (limit <= 0)
			limit = 20;
		JSONArray list = new JSONArray();
		for (int i = offset; i < l.size() && i < offset + limit; i++) {
			JSONObject a = l.get(i);
			JSONObject c = s.companyByBrand(a.getString("brandcode"));
			JSONArray track = s.tracking(s.waybill(c.getString("companyid"), a.getString("waybillno")));
			JSONObject last = track.getJSONObject(track.length() - 1);
			list.put(new JSONObject().put("brandcode", a.getString("brandcode")).put("companyname", a.getString("companyname"))
					.put("waybillno", a.getString("waybillno")).put("laststatus", last.getString("record"))
					.put("laststatustime", last.getLong("time")));
		}
		return ok().put("hasmore", offset + limit < l.size()).put("list", list);
	}
}
