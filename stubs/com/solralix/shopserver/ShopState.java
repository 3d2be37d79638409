// Stand-in for the shop's servers, which can't be had: the in-memory state (users, goods, issues
// and their ticket numbers, orders, addresses, account records, uploaded images) and the shop's
// rules (paying from the balance, the draw when an issue sells out), seeded from stubs/shop-seed.json.
package com.solralix.shopserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopState {

	static final int FIRST_NUMBER = 10000001;

	static class User { int id, balance; String mobile, nick, head = "", token = "", city = "", device = ""; long created; }
	static class Goods { int id, ticket, price = 1, virtual; String name, shortName, icon, descrp, pids, prop1, prop2, vals1, vals2; boolean quick; long created; }
	static class Issue { int id, issue, status = 10, lucky; Goods goods; Vote luckyVote; long created, finish, kick, realKick;
		final List<Integer> left = new ArrayList<>(); final List<Vote> votes = new ArrayList<>(); }
	static class Vote { int id; User user; Issue issue; String ip = ""; long time; final List<Integer> numbers = new ArrayList<>(); }
	static class Order { int id, status = 100, expressType; User user; Issue issue; String props = "", name = "", mobile = "", address = "", detail = "", expressNum = "";
		long created, modified, ordered, received; }
	static class Address { int id, type; User user; String name, mobile, province, city, county, location; }
	static class Water { int id, style; User user; boolean income; long money, balance, time; String otherId = "", goodsName = ""; }

	/** An answer other than 200: status, message and an optional attachment. */
	static class Fail extends RuntimeException {
		final int status; final JSONObject attachment;
		Fail(int status, String message) { this(status, message, new JSONObject()); }
		Fail(int status, String message, JSONObject attachment) { super(message); this.status = status; this.attachment = attachment; }
	}

	final Random rnd = new SecureRandom();
	final JSONObject seed;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final List<Goods> goods = new ArrayList<>();
	final List<Issue> issues = new ArrayList<>();
	final List<Vote> votes = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<Address> addresses = new ArrayList<>();
	final List<Water> waters = new ArrayList<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Map<String, String> devices = new HashMap<>();
	int seq = 1000, imageSeq = 900000;

	ShopState(JSONObject seed) {
		this.seed = seed;
		long now = now();
		JSONArray a = seed.optJSONArray("users");
		for (int k = 0; k < a.length(); k++) {
			JSONObject o = a.optJSONObject(k);
			User u = addUser(o.optString("mobile"), o.optString("nick"), now - 86400000L * 30);
			u.head = o.optString("head");
			u.city = o.optString("city");
			grant(u, o.optInt("balance"), now - 86400000L * 29);
		}
		a = seed.optJSONArray("goods");
		for (int k = 0; k < a.length(); k++) {
			JSONObject o = a.optJSONObject(k);
			Goods g = new Goods();
			g.id = k + 1;
			g.name = o.optString("name");
			g.shortName = o.optString("shortName", g.name);
			g.icon = o.optString("icon");
			g.ticket = o.optInt("ticket");
			g.price = o.optInt("ticketPrice", 1);
			g.virtual = o.optInt("virtual");
			g.descrp = o.optString("descrp");
			g.pids = o.optString("pids", g.icon);
			g.quick = o.optBoolean("quick");
			g.prop1 = o.optString("propertyName1");
			g.vals1 = o.optString("propertyValues1");
			g.prop2 = o.optString("propertyName2");
			g.vals2 = o.optString("propertyValues2");
			g.created = now - 86400000L * 20;
			goods.add(g);
		}
		// Earlier issues: sold out and drawn (status 30, optionally with a set winner) or counting down (15).
		a = seed.optJSONArray("issues");
		for (int k = 0; k < a.length(); k++) {
			JSONObject o = a.optJSONObject(k);
			int status = o.optInt("status");
			long end = now - (status == 30 ? 7200000L : 60000L);
			Issue i = open(goods.get(o.optInt("goods") - 1), o.optInt("issue"), end - 86400000L);
			User last = seedSales(i, o.optJSONArray("sales"), end);
			if (!i.left.isEmpty()) buy(last, i, i.left.size(), end, "127.0.0.1");
			i.finish = end;
			if (status == 30) draw(i, users.get(o.optString("winner")), end + 180000L);
			else { i.status = 15; i.kick = now + o.optLong("countdown", 180) * 1000L; }
		}
		for (Goods g : goods) {
			JSONObject o = seed.optJSONArray("goods").optJSONObject(g.id - 1);
			Issue i = current(g);
			if (i == null) i = open(g, Math.max(o.optInt("issue", 1), lastIssue(g) + 1), now - 3600000L);
			if (i.votes.isEmpty()) seedSales(i, o.optJSONArray("sales"), now);
		}
		a = seed.optJSONArray("addresses");
		for (int k = 0; a != null && k < a.length(); k++) {
			JSONObject o = a.optJSONObject(k);
			saveAddress(null, users.get(o.optString("user")), o.optString("name"), o.optString("mobile"), o.optString("province"),
					o.optString("city"), o.optString("county"), o.optString("location"), o.optInt("type"));
		}
	}

	static long now() { return System.currentTimeMillis(); }

	int next() { return ++seq; }

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static String token() { return Long.toHexString(new SecureRandom().nextLong()) + Long.toHexString(System.nanoTime()); }

	// ---- users and money

	User addUser(String mobile, String nick, long time) {
		User u = new User();
		u.id = next();
		u.mobile = mobile;
		u.nick = nick;
		u.token = token();
		u.created = time;
		users.put(mobile, u);
		return u;
	}

	User byToken(String token) {
		for (User u : users.values()) if (u.token.equals(token)) return u;
		return null;
	}

	/** Credits coins as an official grant (style 50). */
	void grant(User u, int coins, long time) {
		if (coins <= 0) return;
		u.balance += coins;
		water(u, true, 50, coins, "", "", time);
	}

	void water(User u, boolean income, int style, int coins, String otherId, String goodsName, long time) {
		Water w = new Water();
		w.id = next();
		w.user = u;
		w.income = income;
		w.style = style;
		w.money = coins * 100L;
		w.balance = u.balance * 100L;
		w.otherId = otherId;
		w.goodsName = goodsName;
		w.time = time;
		waters.add(w);
	}

	int winCount(User u) {
		int n = 0;
		for (Issue i : issues) if (i.status == 30 && i.luckyVote.user == u) n++;
		return n;
	}

	// ---- issues, tickets, the draw

	Issue open(Goods g, int number, long time) {
		Issue i = new Issue();
		i.id = next();
		i.goods = g;
		i.issue = number;
		i.created = time;
		for (int k = 0; k < g.ticket; k++) i.left.add(FIRST_NUMBER + k);
		Collections.shuffle(i.left, rnd);
		issues.add(i);
		return i;
	}

	/** The open issue (status 10) of a commodity, or null. */
	Issue current(Goods g) {
		for (Issue i : issues) if (i.goods == g && i.status == 10) return i;
		return null;
	}

	int lastIssue(Goods g) {
		int n = 0;
		for (Issue i : issues) if (i.goods == g) n = Math.max(n, i.issue);
		return n;
	}

	Issue issue(String id) {
		for (Issue i : issues) if (String.valueOf(i.id).equals(id)) return i;
		return null;
	}

	/** Seed sales [[mobile, count], ...], a minute apart, ending before the given time. Returns the last buyer. */
	User seedSales(Issue i, JSONArray sales, long end) {
		User last = null;
		for (int k = 0; sales != null && k < sales.length(); k++) {
			JSONArray s = sales.optJSONArray(k);
			last = users.get(s.optString(0));
			buy(last, i, Math.min(s.optInt(1), i.left.size()), end - (sales.length() - k) * 60000L, "127.0.0.1");
		}
		return last;
	}

	Vote buy(User u, Issue i, int n, long time, String ip) {
		Vote v = new Vote();
		v.id = next();
		v.user = u;
		v.issue = i;
		v.time = time;
		v.ip = ip;
		for (int k = 0; k < n; k++) v.numbers.add(i.left.remove(i.left.size() - 1));
		i.votes.add(v);
		votes.add(v);
		return v;
	}

	int count(Issue i, User u) {
		int n = 0;
		for (Vote v : i.votes) if (v.user == u) n += v.numbers.size();
		return n;
	}

	/** Pays n tickets of an issue from the balance; the issue is drawn when this sells it out. */
	Vote pay(User u, Issue i, int n, String ip) {
		if (i.status != 10 || i.left.isEmpty()) throw new Fail(403, "本期已满员，请参与最新一期");
		if (n < 1) throw new Fail(400, "请输入参与人次");
		if (n > i.left.size()) throw new Fail(402, "本期仅剩" + i.left.size() + "人次");
		int cost = n * i.goods.price;
		if (u.balance < cost) throw new Fail(405, "余额不足，请先充值");
		u.balance -= cost;
		long now = now();
		Vote v = buy(u, i, n, now, ip);
		water(u, false, 11, cost, String.valueOf(v.id), i.goods.shortName, now);
		if (i.left.isEmpty()) {
			i.finish = now;
			draw(i, null, now);
		}
		return v;
	}

	/**
	 * Draws a sold-out issue: a lucky number picked from the sold numbers (from the winner's own when
	 * one is given), its owner wins and gets a prize order at status 100, and the commodity opens its
	 * next issue if it has none open.
	 */
	void draw(Issue i, User winner, long time) {
		List<Integer> pool = new ArrayList<>();
		for (Vote v : i.votes) if (winner == null || v.user == winner) pool.addAll(v.numbers);
		i.lucky = pool.get(rnd.nextInt(pool.size()));
		for (Vote v : i.votes) if (v.numbers.contains(i.lucky)) i.luckyVote = v;
		i.status = 30;
		i.realKick = time;
		if (i.kick == 0) i.kick = time;
		Order o = new Order();
		o.id = next();
		o.user = i.luckyVote.user;
		o.issue = i;
		o.created = o.modified = time;
		orders.add(o);
		if (current(i.goods) == null) open(i.goods, lastIssue(i.goods) + 1, time);
	}

	/** Draws the issues whose countdown (status 15) has run out. */
	void tick() {
		long now = now();
		for (int k = 0; k < issues.size(); k++) {
			Issue i = issues.get(k);
			if (i.status == 15 && i.kick <= now) draw(i, null, i.kick);
		}
	}

	// ---- addresses

	List<Address> addressesOf(User u) {
		List<Address> l = new ArrayList<>();
		for (Address a : addresses) if (a.user == u) l.add(a.type == 1 ? 0 : l.size(), a);
		return l;
	}

	Address address(User u, int id) {
		for (Address a : addresses) if (a.user == u && a.id == id) return a;
		throw new Fail(404, "收货地址不存在");
	}

	void saveAddress(Address a, User u, String name, String mobile, String province, String city, String county, String location, int type) {
		if (name.isEmpty() || mobile.isEmpty() || province.isEmpty() || location.isEmpty()) throw new Fail(400, "请填写完整的收货信息");
		if (a == null) {
			if (addressesOf(u).size() >= 5) throw new Fail(400, "收货地址最多只能添加5个");
			a = new Address();
			a.id = next();
			a.user = u;
			if (addressesOf(u).isEmpty()) type = 1;
			addresses.add(a);
		}
		a.name = name;
		a.mobile = mobile;
		a.province = province;
		a.city = city;
		a.county = county;
		a.location = location;
		if (type == 1) makeDefault(a);
		else a.type = 0;
	}

	void makeDefault(Address d) {
		for (Address a : addresses) if (a.user == d.user) a.type = a == d ? 1 : 0;
	}

	// ---- JSON forms read by the app

	JSONObject issueJson(Issue i, User me) {
		Goods g = i.goods;
		JSONObject o = obj("id", String.valueOf(i.id), "goodsId", String.valueOf(g.id), "issue", i.issue, "status", i.status,
				"ticket", g.ticket, "stock", i.left.size(), "ticketPrice", g.price, "myVoteAmount", me == null ? 0 : count(i, me),
				"kickTime", i.kick, "finishTime", i.finish, "createTime", i.created, "realKickTime", i.realKick,
				"luckyVoteTime", i.luckyVote == null ? 0L : i.luckyVote.time,
				"icon", g.icon, "virtual", g.virtual, "name", g.name, "shortName", g.shortName, "descrp", g.descrp,
				"quick", g.quick, "pids", g.pids);
		if (i.status == 30) {
			User w = i.luckyVote.user;
			try {
				o.put("luckyUid", String.valueOf(w.id)).put("luckyHead", w.head).put("luckyNick", w.nick).put("luckyMobile", w.mobile)
						.put("luckyNumber", String.valueOf(i.lucky)).put("luckyIp", i.luckyVote.ip).put("luckyAddress", w.city)
						.put("luckyVoteAmount", count(i, w));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return o;
	}

	JSONObject goodsDetailJson(Goods g, int issue) {
		return obj("id", g.id, "icon", g.icon, "virtual", g.virtual, "name", g.name, "shortName", g.shortName, "descrp", g.descrp,
				"quick", g.quick, "pids", g.pids, "status", 1, "realPrice", g.ticket * g.price, "ticket", g.ticket,
				"ticketPrice", g.price, "store", 1, "recommend", 0, "issue", issue, "goodsUrl", "", "operator", "", "lastEdit", "",
				"createTime", g.created, "modifyTime", g.created, "propertyName1", g.prop1, "propertyValues1", g.vals1,
				"propertyName2", g.prop2, "propertyValues2", g.vals2);
	}

	JSONObject orderJson(Order o) {
		Goods g = o.issue.goods;
		int icon = 0;
		try { icon = Integer.parseInt(g.icon); } catch (NumberFormatException e) { }
		return obj("id", o.id, "uid", o.user.id, "status", o.status, "virtual", g.virtual, "goodsId", g.id,
				"goodsSnapshotId", o.issue.id, "icon", icon, "exchangeType", 0, "expressType", o.expressType, "name", g.name,
				"shortName", g.shortName, "propertyResult", o.props, "receiverName", o.name, "receiverMobile", o.mobile,
				"receiverAddress", o.address, "receiverAddressDetail", o.detail, "exchangeNum", "", "expressNum", o.expressNum, "remark", "",
				"orderNo", String.format("OB%tY%<tm%<td%06d", o.created, o.id), "createTime", o.created, "modifyTime", o.modified,
				"orderTime", o.ordered, "confirmTime", o.ordered, "sendTime", 0L, "receiveTime", o.received);
	}

	JSONObject voteJson(Vote v) {
		User u = v.user;
		return obj("id", String.valueOf(v.id), "goodsId", String.valueOf(v.issue.goods.id), "goodsSnapshotId", String.valueOf(v.issue.id),
				"userId", String.valueOf(u.id), "nick", u.nick, "head", u.head, "mobile", u.mobile, "added", false,
				"address", u.city, "ip", v.ip, "voteNum", v.numbers.size(), "win", v == v.issue.luckyVote,
				"createTime", v.time, "createTimeMill", v.time);
	}

	JSONObject addressJson(Address a) {
		return obj("id", a.id, "name", a.name, "mobile", a.mobile, "province", a.province, "city", a.city, "county", a.county,
				"location", a.location, "type", a.type);
	}

	JSONObject waterJson(Water w) {
		return obj("id", String.valueOf(w.id), "otherId", w.otherId, "goodsShortName", w.goodsName, "accountId", String.valueOf(w.user.id),
				"income", w.income, "money", w.money, "balance", w.balance, "style", w.style, "createTime", w.time);
	}

	/** The flat user form (fromDetailJson; "uid" too for fromUserJson). */
	JSONObject userJson(User u) {
		return obj("id", String.valueOf(u.id), "uid", String.valueOf(u.id), "token", u.token, "head", u.head, "nick", u.nick,
				"mobile", u.mobile, "pname", "", "status", 1, "type", 1, "createTime", u.created, "modifyTime", u.created);
	}
}
