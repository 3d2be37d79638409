// Stand-in for the shop's servers, which can't be had: the API endpoints the app calls,
// routed on the request path whatever the host, answered from ShopState.
//
// Forms chosen for these paths (names taken from common/ApiUrls):
//   goodsissue/oldlist          past (drawn) issues of a commodity: gsid (any issue of it) or goodsId,
//                               pageno, pagesize -> goodsSnapshot: [LotteryIssue] (array, GoodsSnapshotResponse)
//   goodsissue/issue.json       a commodity's issues: gsid or goodsId -> OpenedGoodsListRequest form
//   v/goodsissue/my             same as v/goodsissue/my2
//   v/goodsissue/islucky        same as v/goodsissue/ismylucky.json
//   v/account/pay               balance pay: uid, token, gsid, num -> vid, numbers, balance
//   v/account/recharge          money (or gsid, num), payment_type -> prepay (PayOrder JSON as a string); the
//                               billing stand-in never pays, so nothing is credited
//   v/task/canceltaskv2.json    nothing to cancel: status 200
// The winner, numbers and votes of an issue come from goodsissue/get,
// v/goodsissue/mynumbers and goodsissue/votelist.json (each takes gsid or id).
//
// Sign-in on v/ paths: the token names the user (else 401). The app sends uid from getters that are
// often unfilled (0, "" or "null"), so uid is compared only when it is a positive number.
package com.solralix.shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solralix.shopserver.ShopState.*;

import static com.solralix.shopserver.ShopState.now;
import static com.solralix.shopserver.ShopState.obj;

final class ShopRoutes {
	private final ShopState s;
	private Map<String, String> q;
	private String ip;

	ShopRoutes(ShopState s) {
		this.s = s;
	}

	/** Answers one call with the body to send. The caller holds the lock on the state. */
	String call(String path, Map<String, String> query, String remoteIp) {
		q = query;
		ip = remoteIp;
		s.tick();
		if (path.equals("address/areas.json")) return s.seed.optJSONArray("areas").toString();
		try {
			return obj("status", 200, "message", "", "attachment", route(path)).toString();
		} catch (Fail f) {
			return obj("status", f.status, "message", f.getMessage(), "attachment", f.attachment).toString();
		}
	}

	private JSONObject route(String path) {
		switch (path) {
		case "user/init.json": {
			JSONObject o = s.seed.optJSONObject("init");
			put(o, "timestamp", now());
			return o;
		}
		case "packagemanager/versionupdateinfo.json": {
			JSONObject v = s.seed.optJSONObject("version");
			String[] parts = p("version").split("_");
			int code = parts.length > 1 ? num(parts[1], -1) : -1;
			int st = code < 0 || code >= v.optInt("latestCode") ? 1 : code < v.optInt("minCode") ? 3 : 2;
			return obj("status", st, "updateurl", v.optString("updateurl"), "updatedesc", v.optString("updatedesc"),
					"updateverison", v.optString("updateverison"));
		}
		case "message/sendmsm.json": {
			String m = p("mobile");
			if (!m.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号码");
			// No text message goes out here, unlike the shop's real service, which sends the code
			// to the phone. The six-digit code is zero-padded (a draw of 4821 gives "004821") and
			// is only printed to standard output and kept in smsCodes. There mobilelogin.json
			// checks it, and ShopServer.smsCode reads it back.
			String code = String.format("%06d", s.rnd.nextInt(1000000));
			s.smsCodes.put(m, code);
			System.out.println("SMS code for " + m + ": " + code);
			return obj();
		}
		case "user/mobilelogin.json": {
			String m = p("mobile");
			if (m.isEmpty() || !p("code").equals(s.smsCodes.get(m))) throw new Fail(400, "验证码错误");
			User u = s.users.get(m);
			if (u == null) u = s.addUser(m, "手机用户" + m.substring(m.length() - 4), now());
			else u.token = ShopState.token();
			// The flat form, with the mine.json keys too, so whichever UserInfo reader takes it finds its keys.
			return put(s.userJson(u), "balance", u.balance, "winCount", s.winCount(u), "user", s.userJson(u));
		}
		case "userdevice/add.json": {
			s.devices.put(p("devicetoken"), p("uid"));
			for (User u : s.users.values()) if (p("uid").equals(String.valueOf(u.id))) u.device = p("devicetoken");
			return obj();
		}
		case "placard/index.json": {
			JSONArray all = s.seed.optJSONArray("posters"), a = new JSONArray();
			List<Integer> idx = new ArrayList<>();
			for (int k = 0; k < all.length(); k++) idx.add(k);
			for (int k : page(idx, 10)) {
				JSONObject p = all.optJSONObject(k);
				String value = p.optString("value");
				Issue c = p.has("goods") ? s.current(s.goods.get(p.optInt("goods") - 1)) : null;
				if (c != null) value = String.valueOf(c.id);
				a.put(obj("id", String.valueOf(k + 1), "pid", p.optInt("pid"), "type", p.optInt("type"), "value", value));
			}
			return obj("list", a);
		}
		case "goodsissue/list.json": {
			List<Issue> l = new ArrayList<>();
			for (Goods g : s.goods) if (s.current(g) != null) l.add(s.current(g));
			return obj("now", now(), "isVote", false, "list", issues(page(l, 10), who()));
		}
		case "v/goodsissue/my":
		case "v/goodsissue/my2": {
			User me = me();
			int style = n("style", 1);
			List<Vote> vs = new ArrayList<>(s.votes);
			vs.sort((a, b) -> Long.compare(b.time, a.time));
			List<Issue> l = new ArrayList<>();
			for (Vote v : vs) {
				Issue i = v.issue;
				if (v.user == me && !l.contains(i) && (style == 1 || style == 2 && i.status < 30 || style == 3 && i.status == 30)) l.add(i);
			}
			return obj("now", now(), "isVote", true, "quick", false, "goodsSnapshots", issues(page(l, 10), me));
		}
		case "v/goodsissue/islucky":
		case "v/goodsissue/ismylucky.json": {
			User me = me();
			Issue i = issue();
			JSONObject o = snapshot(i, me);
			for (Order d : s.orders) if (d.issue == i && d.user == me) put(o, "orders", s.orderJson(d));
			return o;
		}
		case "goodsissue/get":
			return snapshot(issue(), who());
		case "v/goodsissue/luckylist": {
			User me = me();
			List<Issue> l = new ArrayList<>();
			for (Issue i : s.issues) if (i.status == 30 && i.luckyVote.user == me) l.add(i);
			l.sort((a, b) -> Long.compare(b.realKick, a.realKick));
			return obj("goodsSnapshots", issues(page(l, 1000), me));
		}
		case "goodsissue/votelist.json": {
			List<Vote> l = new ArrayList<>(issue().votes);
			Collections.reverse(l);
			JSONArray a = new JSONArray();
			for (Vote v : page(l, 10)) a.put(s.voteJson(v));
			return obj("voteList", a);
		}
		case "goodsissue/text": {
			Issue i = issue(), c = s.current(i.goods);
			if (i.status == 10 && !i.left.isEmpty()) throw new Fail(401, "本期正在进行，可以参与");
			if (c != null) throw new Fail(402, "第" + c.issue + "期正在火热进行中", obj("issue", c.issue, "id", String.valueOf(c.id)));
			throw new Fail(403, "本期已满员");
		}
		case "goodsissue/oldlist": {
			Goods g = goods();
			List<Issue> l = new ArrayList<>();
			for (Issue i : s.issues) if (i.goods == g && i.status == 30) l.add(i);
			l.sort((a, b) -> b.issue - a.issue);
			return obj("now", now(), "goodsSnapshot", issues(page(l, 10), null));
		}
		case "goodsissue/issue.json": {
			Goods g = goods();
			List<Issue> opened = new ArrayList<>(), waiting = new ArrayList<>();
			for (Issue i : s.issues) if (i.goods == g && i.status > 10) (i.status == 30 ? opened : waiting).add(0, i);
			Issue c = s.current(g);
			return obj("now", now(), "count", Math.max(0, opened.size() - 3), "openedList", issues(opened.subList(0, Math.min(3, opened.size())), null),
					"noOpenList", issues(waiting, null), "goodsSnapshot", c == null ? new JSONObject() : s.issueJson(c, who()));
		}
		case "v/goodsissue/mynumbers": {
			User me = me();
			Issue i = issue();
			JSONArray a = new JSONArray();
			for (Vote v : i.votes)
				if (v.user == me) for (int n : v.numbers)
					a.put(obj("id", v.id + "-" + n, "vid", String.valueOf(v.id), "userId", String.valueOf(me.id), "goodsId", String.valueOf(i.goods.id),
							"goodsSnapshotId", String.valueOf(i.id), "number", (long) n, "win", n == i.lucky));
			return obj("voteNumbers", a);
		}
		case "v/goodsissue/stock": {
			me();
			Issue i = issue();
			return obj("stock", i.status == 10 ? i.left.size() : 0, "status", i.status);
		}
		case "v/account/balance":
			return obj("balance", me().balance);
		case "v/account/pay": {
			User me = me();
			Vote v = s.pay(me, issue(), n("num", 0), ip);
			return obj("vid", String.valueOf(v.id), "gsid", String.valueOf(v.issue.id), "numbers", numbers(v), "balance", me.balance);
		}
		case "v/account/pay/info": {
			User me = me();
			for (Vote v : s.votes)
				if (v.user == me && p("vid").equals(String.valueOf(v.id)))
					return obj("vid", String.valueOf(v.id), "gsid", String.valueOf(v.issue.id), "numbers", numbers(v));
			throw new Fail(404, "没有这笔支付");
		}
		case "v/account/recharge": {
			me();
			int money = p("gsid").isEmpty() ? n("money", 0) : n("num", 0) * issue().goods.price;
			if (money <= 0) throw new Fail(400, "请输入充值金额");
			JSONObject init = s.seed.optJSONObject("init");
			JSONObject prepay = obj("out_trade_no", "R" + s.next(), "notify_url", "http://api.shop.example/pay/notify",
					"partner", init.optString("alipayPartnerId"), "seller_id", init.optString("alipaySellerId"), "sign_type", "RSA",
					"sign", "", "total_fee", money, "gsid", n("gsid", 0), "num", n("num", 0), "payment_type", n("payment_type", 1));
			return obj("prepay", prepay.toString());
		}
		case "v/account/detail.json": {
			User me = me();
			boolean income = Boolean.parseBoolean(p("income"));
			List<Water> l = new ArrayList<>();
			for (Water w : s.waters) if (w.user == me && w.income == income) l.add(0, w);
			JSONArray a = new JSONArray();
			for (Water w : page(l, 10)) a.put(s.waterJson(w));
			return obj("accountWaters", a);
		}
		case "v/user/mine.json": {
			User me = me();
			return obj("balance", me.balance, "winCount", s.winCount(me), "user", s.userJson(me));
		}
		case "v/user/update.json": {
			User me = me();
			String nick = p("nick").trim();
			int head = n("head", 0);
			if (nick.isEmpty() && head <= 0) throw new Fail(400, "没有要修改的资料");
			if (nick.length() > 16) throw new Fail(400, "昵称不能超过16个字");
			if (!nick.isEmpty()) me.nick = nick;
			if (head > 0) me.head = String.valueOf(head);
			return obj();
		}
		case "v/address/list.json": {
			JSONArray a = new JSONArray();
			for (Address d : page(s.addressesOf(me()), 100)) a.put(s.addressJson(d));
			return obj("addresses", a);
		}
		case "v/address/add.json":
		case "v/address/update.json": {
			User me = me();
			Address a = path.endsWith("update.json") ? s.address(me, n("id", 0)) : null;
			s.saveAddress(a, me, p("name").trim(), p("mobile").trim(), p("province"), p("city"), p("county"), p("location").trim(), n("type", 0));
			return obj();
		}
		case "v/address/delete.json": {
			User me = me();
			for (String id : p("ids").split(",")) {
				Address a = s.address(me, num(id.trim(), 0));
				s.addresses.remove(a);
				List<Address> l = s.addressesOf(me);
				if (a.type == 1 && !l.isEmpty()) s.makeDefault(l.get(0));
			}
			return obj();
		}
		case "v/address/default.json": {
			User me = me();
			s.makeDefault(s.address(me, n("id", 0)));
			return obj();
		}
		case "v/order/preorder.json": {
			Order o = order(me(), n("id", 0));
			return obj("goods", s.goodsDetailJson(o.issue.goods, o.issue.issue), "orders", s.orderJson(o));
		}
		case "v/order/commitorder.json": {
			User me = me();
			Order o = null;
			for (Order d : s.orders)
				if (d.user == me && d.status == 100 && (p("gsid").isEmpty() ? p("goodsId").equals(String.valueOf(d.issue.goods.id))
						: p("gsid").equals(String.valueOf(d.issue.id)))) o = d;
			if (o == null) throw new Fail(404, "没有待确认的订单");
			Goods g = o.issue.goods;
			String props = (prop(g.prop1, g.vals1, p("propertyvalue1")) + " " + prop(g.prop2, g.vals2, p("propertyvalue2"))).trim();
			if (g.virtual == 0 || n("addressid", 0) > 0) {
				Address a = s.address(me, n("addressid", 0));
				o.name = a.name;
				o.mobile = a.mobile;
				o.address = (a.province + " " + a.city + " " + a.county).trim();
				o.detail = a.location;
			}
			o.props = props;
			o.status = 160;
			o.ordered = o.modified = now();
			return obj();
		}
		case "v/order/list.json": {
			User me = me();
			List<Order> l = new ArrayList<>();
			for (Order o : s.orders) if (o.user == me) l.add(0, o);
			JSONArray a = new JSONArray();
			for (Order o : page(l, 20)) a.put(s.orderJson(o));
			return obj("ordersList", a);
		}
		case "v/order/confirmreceive.json": {
			Order o = order(me(), n("oid", 0));
			if (o.status != 160 && o.status != 170) throw new Fail(400, "该订单现在不能确认收货");
			o.status = 180;
			o.received = o.modified = now();
			return obj();
		}
		case "v/task/canceltaskv2.json":
			me();
			return obj();
		default:
			throw new Fail(404, "接口不存在：" + path);
		}
	}

	// ---- helpers

	private String p(String k) {
		String v = q.get(k);
		return v == null ? "" : v;
	}

	private int n(String k, int def) {
		return num(p(k).trim(), def);
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JSONObject put(JSONObject o, Object... kv) {
		try {
			for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** The signed-in user named by the token, or null. */
	private User who() {
		User u = p("token").isEmpty() ? null : s.byToken(p("token"));
		String uid = p("uid");
		return u == null || uid.matches("[1-9]\\d*") && !uid.equals(String.valueOf(u.id)) ? null : u;
	}

	private User me() {
		User u = who();
		if (u == null) throw new Fail(401, "登录已失效，请重新登录");
		return u;
	}

	/** The issue named by gsid, or by id. */
	private Issue issue() {
		Issue i = s.issue(p("gsid").isEmpty() ? p("id") : p("gsid"));
		if (i == null) throw new Fail(404, "该期不存在");
		return i;
	}

	/** The commodity named by gsid (any of its issues) or goodsId. */
	private Goods goods() {
		if (!p("gsid").isEmpty()) return issue().goods;
		int id = n("goodsId", 0);
		if (id < 1 || id > s.goods.size()) throw new Fail(404, "商品不存在");
		return s.goods.get(id - 1);
	}

	private Order order(User me, int id) {
		for (Order o : s.orders) if (o.user == me && o.id == id) return o;
		throw new Fail(404, "订单不存在");
	}

	private <T> List<T> page(List<T> l, int size) {
		int ps = Math.max(1, n("pagesize", size));
		long from = (long) (Math.max(1, n("pageno", 1)) - 1) * ps;
		int f = (int) Math.min(l.size(), from);
		return l.subList(f, Math.min(l.size(), f + ps));
	}

	private JSONArray issues(List<Issue> l, User me) {
		JSONArray a = new JSONArray();
		for (Issue i : l) a.put(s.issueJson(i, me));
		return a;
	}

	private JSONObject snapshot(Issue i, User me) {
		return obj("now", now(), "isVote", me != null && s.count(i, me) > 0, "quick", i.goods.quick, "goodsSnapshot", s.issueJson(i, me));
	}

	private static JSONArray numbers(Vote v) {
		JSONArray a = new JSONArray();
		for (int n : v.numbers) a.put(String.valueOf(n));
		return a;
	}

	/** "name:value" for a property the goods has values for; the value must be one of them. */
	private static String prop(String name, String values, String value) {
		if (values == null || values.isEmpty()) return "";
		for (String v : values.split(",")) if (!v.isEmpty() && v.equals(value)) return name + ":" + value;
		throw new Fail(400, "请选择" + name);
	}
}
