package foodserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import foodserver.FoodServer.Fail;
import foodserver.FoodServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/** The endpoints of shared/API.md (numbers in the comments), each answering its `data` object. */
final class Api {
	interface Handler { Object run(Req r); }

	static Db db;
	static final Map<String, Handler> HANDLERS = new HashMap<>();

	static {
		Handler[] h = { Api::checkVer, Api::smsSend, Api::search, Api::terms, Api::aboutUs, Api::feedback, Api::shareWords,
				Api::advert, Api::allType, Api::sellerList, Api::productList, Api::sellerView, Api::commList,
				Api::myCommList, Api::comment, Api::correct, Api::collectList, Api::collect, Api::collectRemove,
				Api::orderList, Api::orderView, Api::submitCart, Api::submitOrder, Api::againPay, Api::pay, Api::reg,
				Api::changePwd, Api::retrievePwd, Api::userLogin, Api::logout, Api::head, Api::saveUser, Api::addrList,
				Api::addrSave, Api::addrEdit, Api::addrDel, Api::couponsList, Api::getCoupon, Api::couponCount,
				Api::cookTypes, Api::cookList, Api::cookView, Api::useCoupon, Api::install, Api::online };
		String[] n = { "baseData_checkVer", "sms_send", "baseData_search", "baseData_terms", "baseData_aboutus",
				"baseData_feedback", "baseData_shareWords", "baseData_advert", "baseData_allType", "seller_list",
				"product_list", "seller_view", "seller_commList", "seller_myCommList", "seller_comm", "seller_correct",
				"collect_list", "collect_coll", "collect_remove", "order_list", "order_view", "order_submitCart",
				"order_submit", "order_againPay", "order_pay", "user_reg", "user_changePwd", "user_retrievePwd",
				"user_login", "user_logout", "user_head", "user_save", "address_list", "address_save", "address_edit",
				"address_del", "seller_couponsList", "seller_getCoupons", "seller_notGetCouponsCount",
				"cookbook_cookTypelist", "cookbook_list", "cookbook_view", "seller_useCoupon", "baseData_install",
				"baseData_online" };
		for (int i = 0; i < n.length; i++) HANDLERS.put(n[i], h[i]);
	}

	private Api() {
	}

	// ---- helpers

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> obj(Object o) {
		return map("obj", o);
	}

	static Fail fail(int code, String msg) {
		return new Fail(code, msg);
	}

	/** data.pageSize and data.items = [pageIndex*size, +size) of all. */
	static Map<String, Object> page(Req r, List<?> all, int size) {
		int i = r.num("pageIndex", 0);
		if (i < 0) throw fail(400, "参数错误：pageIndex");
		int from = (int) Math.min((long) i * size, all.size()), to = Math.min(from + size, all.size());
		return map("pageSize", size, "items", new ArrayList<>(all.subList(from, to)));
	}

	static <T> List<T> where(List<T> l, Predicate<T> p) {
		return l.stream().filter(p).collect(Collectors.toList());
	}

	/** The user named by `uid` (401 if unknown). */
	static Db.User user(Req r) {
		Db.User u = db.user(r.text("uid"));
		if (u == null) throw fail(401, "请先登录");
		return u;
	}

	/** The user whose loginName and password match (401 otherwise). */
	static Db.User login(Req r) {
		Db.User u = db.userByLogin(r.text("loginName"));
		if (u == null || !u.password.equalsIgnoreCase(r.text("password"))) throw fail(401, "用户名或密码错误");
		return u;
	}

	static Db.Seller seller(Req r, String key) {
		Db.Seller s = db.seller(r.num(key, 0));
		if (s == null) throw fail(404, "商家不存在");
		return s;
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	// ---- 1, 5, 6, 7, 8, 50, 51: base data

	static Object checkVer(Req r) {
		String[] a = db.version.ver.split("\\."), b = r.text("ver").split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++)
			cmp = Integer.compare(part(a, i), part(b, i));
		if (cmp <= 0) {
			r.msg = "已是最新版本";
			return map();
		}
		r.msg = "发现新版本";
		return map("link", db.version.link, "flag", db.version.flag);
	}

	private static int part(String[] v, int i) {
		String d = i < v.length ? v[i].replaceAll("\\D.*", "") : "";
		return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
	}

	static Object terms(Req r) {
		return obj(db.terms);
	}

	static Object aboutUs(Req r) {
		return obj(db.aboutus);
	}

	static Object feedback(Req r) {
		if (!r.has("content")) throw fail(400, "请输入反馈内容");
		db.feedback.add(new String[] { r.text("uid"), r.text("content"), Db.now() });
		r.msg = "感谢您的反馈";
		return map();
	}

	static Object shareWords(Req r) {
		Db.Seller s = seller(r, "id");
		String words = db.shareWords.replace("{title}", s.title).replace("{specialFood}", s.specialFood);
		return map("title", s.title, "words", words, "link", s.link, "img", s.logo);
	}

	static Object install(Req r) {
		db.installs.add(r.text("identify"));
		r.msg = "";
		return map();
	}

	static Object online(Req r) {
		db.pings.merge(r.text("uid"), 1, Integer::sum);
		r.msg = "";
		return map();
	}

	// ---- 9, 52: adverts; 10, 42: options

	static Object advert(Req r) {
		int type = r.num("adType", 0), tid = r.num("tid", 0);
		List<Object> items = new ArrayList<>();
		for (Db.Ad a : db.adverts)
			if (a.adType == type && a.tid == tid) items.add(map("type", a.type, "sid", a.sid, "link", nz(a.link), "img", a.img));
		return map("items", items);
	}

	static Object allType(Req r) {
		boolean all = !r.has("type");
		int type = r.num("type", 0);
		List<Object> items = new ArrayList<>();
		for (Db.Option o : db.options) {
			if (!all && o.type != type) continue;
			Map<String, Object> m = map("cid", o.cid, "title", o.title, "img", nz(o.img));
			if (all) m.put("type", o.type);
			items.add(m);
		}
		return map("items", items);
	}

	// ---- 11, 41, 43: sellers; 4, 46: search

	static boolean matches(Db.Seller s, String keywords) {
		String k = keywords.toLowerCase(Locale.ROOT);
		for (String f : new String[] { s.title, s.specialFood, s.address, db.optionTitle(3, s.areaId),
				db.optionTitle(2, s.foodId) })
			if (f != null && f.toLowerCase(Locale.ROOT).contains(k)) return true;
		return false;
	}

	static final Comparator<Db.Seller> DEFAULT_ORDER = Comparator.comparingInt((Db.Seller s) -> -s.isRecommend)
			.thenComparing((Db.Seller s) -> -s.score).thenComparingInt(s -> s.sid);

	/** By distance from the sent position; null while the position is unknown ("0.0"). */
	static Comparator<Db.Seller> nearest(Req r) {
		double lat = r.dbl("latitude"), lon = r.dbl("longitude");
		if (lat == 0 && lon == 0) return null;
		return Comparator.comparingDouble((Db.Seller s) -> Db.distance(lat, lon, s.latitude, s.longitude))
				.thenComparingInt(s -> s.sid);
	}

	static final Map<String, ToIntFunction<Db.Seller>> FLAGS = Map.of("isHot", s -> s.isHot, "isRecommend",
			s -> s.isRecommend, "isDiscount", s -> s.isDiscount, "isGame", s -> s.isGame);

	static Object sellerList(Req r) {
		List<Db.Seller> l = new ArrayList<>(db.sellers);
		FLAGS.forEach((k, f) -> {
			if (r.num(k, 0) == 1) l.removeIf(s -> f.applyAsInt(s) != 1);
		});
		int area = r.num("areaId", 0), food = r.num("foodId", 0), room = r.num("maxRoomId", 0);
		if (area > 0) l.removeIf(s -> s.areaId != area);
		if (food > 0) l.removeIf(s -> s.foodId != food);
		if (room > 0) l.removeIf(s -> s.roomId != room);
		if (r.has("keywords")) l.removeIf(s -> !matches(s, r.text("keywords")));
		int sort = r.num("sortId", 0);
		Comparator<Db.Seller> near = nearest(r);
		l.sort(sort == 1 ? Comparator.comparingDouble((Db.Seller s) -> -s.score).thenComparingInt(s -> s.sid)
				: sort == 2 ? Comparator.comparingInt((Db.Seller s) -> -s.commentNum).thenComparingInt(s -> s.sid)
				: sort == 3 && near != null ? near : DEFAULT_ORDER);
		List<Object> items = l.stream().map(db::sellerBean).collect(Collectors.toList());
		// Without pageIndex (the shake game: isGame, keywords) everything comes in one page.
		return r.has("pageIndex") ? page(r, items, 10) : map("pageSize", Math.max(10, items.size()), "items", items);
	}

	static Object search(Req r) {
		List<Db.Seller> l = new ArrayList<>(db.sellers);
		if (r.has("keywords")) l.removeIf(s -> !matches(s, r.text("keywords")));
		if (r.has("cid")) {
			int cid = r.num("cid", 0);
			l.removeIf(s -> s.searchIds == null || Arrays.stream(s.searchIds).noneMatch(i -> i == cid));
		}
		Comparator<Db.Seller> near = nearest(r);
		l.sort(near != null ? near : DEFAULT_ORDER);
		return page(r, l.stream().map(db::sellerBean).collect(Collectors.toList()), 10);
	}

	// ---- 12: products

	static Object productList(Req r) {
		Db.Seller s = seller(r, "sid");
		Map<String, List<Object>> sections = new LinkedHashMap<>();
		for (Db.Product p : db.products)
			if (p.sid == s.sid) sections.computeIfAbsent(p.lable, k -> new ArrayList<>()).add(map("pid", p.pid, "title",
					p.title, "price", p.price, "salesNum", p.salesNum, "imgMini", p.imgMini, "num", 0));
		List<Object> items = new ArrayList<>();
		sections.forEach((lable, list) -> items.add(map("lable", lable, "list", list)));
		return map("items", items);
	}

	// ---- 13: seller detail

	static Object sellerView(Req r) {
		Db.Seller s = seller(r, "sid");
		Db.Fav fav = null;
		for (Db.Fav f : db.favs) if (f.sid == s.sid && f.uid.equals(r.text("uid"))) fav = f;
		return obj(map("sid", s.sid, "title", s.title, "logo", s.logo, "address", s.address, "telePhone", nz(s.telePhone),
				"cellphone", nz(s.cellphone), "startTime", s.startTime, "endTime", s.endTime, "isDiscount", s.isDiscount,
				"isrecommend", s.isRecommend, "discountContent", nz(s.discountContent), "score", s.score, "commentNum",
				s.commentNum, "room", s.room, "wifi", s.wifi, "sentOut", s.sentOut, "hasParking", s.hasParking,
				"specialFood", s.specialFood, "remarks", s.remarks, "imageItems",
				s.imageItems == null ? new ArrayList<>() : s.imageItems, "longitude", s.longitude, "latitude", s.latitude,
				"link", s.link, "isColl", fav == null ? 0 : 1, "collectId", fav == null ? "" : String.valueOf(fav.id)));
	}

	// ---- 14, 15, 16, 17: comments and error reports

	static final Comparator<Db.Comment> NEWEST = Comparator.comparing((Db.Comment c) -> c.date)
			.thenComparingInt(c -> c.id).reversed();

	static Object commList(Req r) {
		Db.Seller s = seller(r, "sid");
		List<Db.Comment> l = where(db.comments, c -> c.sid == s.sid);
		l.sort(NEWEST);
		List<Object> items = l.stream().map(c -> map("username", c.username, "logo", nz(c.logo), "content", c.content,
				"date", c.date, "score", c.score)).collect(Collectors.toList());
		Map<String, Object> d = r.num("flag", 0) == 1 ? map("pageSize", 3, "items", items.subList(0, Math.min(3, items.size())))
				: page(r, items, 10);
		d.put("total", s.commentNum);
		d.put("seller", map("scores", s.score, "tasteScore", s.tasteScore, "environmentScore", s.environmentScore,
				"costScore", s.costScore, "serviceScore", s.serviceScore));
		return d;
	}

	static Object myCommList(Req r) {
		Db.User u = user(r);
		List<Db.Comment> l = where(db.comments, c -> u.uid.equals(c.uid));
		l.sort(NEWEST);
		List<Object> items = new ArrayList<>();
		for (Db.Comment c : l) {
			Db.Seller s = db.seller(c.sid);
			items.add(map("sid", s.sid, "logo", s.logo, "title", s.title, "area", db.optionTitle(3, s.areaId), "content",
					c.content, "date", c.date, "score", c.score, "tasteScore", c.tasteScore, "environmentScore",
					c.environmentScore, "costScore", c.costScore, "serviceScore", c.serviceScore));
		}
		return page(r, items, 10);
	}

	static Object comment(Req r) {
		Db.User u = user(r);
		Db.Seller s = seller(r, "sid");
		if (!r.has("content")) throw fail(400, "请输入评价内容");
		float[] sc = new float[5];
		String[] keys = { "score", "tasteScore", "environmentScore", "costScore", "serviceScore" };
		for (int i = 0; i < 5; i++) {
			try {
				sc[i] = Float.parseFloat(r.text(keys[i]));
			} catch (NumberFormatException e) {
				sc[i] = -1;
			}
			if (!(sc[i] > 0 && sc[i] <= 5)) throw fail(400, "请为每一项打分");
		}
		Db.Comment c = new Db.Comment();
		c.id = db.nextId();
		c.sid = s.sid;
		c.uid = u.uid;
		c.username = u.userName;
		c.logo = nz(u.logo);
		c.content = r.text("content");
		c.date = Db.now();
		c.score = sc[0];
		c.tasteScore = sc[1];
		c.environmentScore = sc[2];
		c.costScore = sc[3];
		c.serviceScore = sc[4];
		db.comments.add(c);
		db.recompute(s);
		r.msg = "评价成功";
		return map();
	}

	static Object correct(Req r) {
		Db.User u = user(r);
		Db.Seller s = seller(r, "sid");
		if (!r.has("content")) throw fail(400, "请输入纠错内容");
		db.reports.add(new String[] { u.uid, String.valueOf(s.sid), r.text("content"), Db.now() });
		r.msg = "提交成功，感谢您的纠错";
		return map();
	}

	// ---- 18, 19, 20: favourites

	static Object collectList(Req r) {
		Db.User u = user(r);
		List<Object> items = new ArrayList<>();
		for (int i = db.favs.size() - 1; i >= 0; i--) {
			Db.Fav f = db.favs.get(i);
			if (!f.uid.equals(u.uid)) continue;
			Map<String, Object> m = map("collectId", f.id);
			m.putAll(db.sellerBean(db.seller(f.sid)));
			items.add(m);
		}
		return page(r, items, 10);
	}

	static Object collect(Req r) {
		Db.User u = user(r);
		Db.Seller s = seller(r, "sid");
		for (Db.Fav f : db.favs) {
			if (!f.uid.equals(u.uid) || f.sid != s.sid) continue;
			r.msg = "已收藏";
			return obj(map("id", f.id));
		}
		Db.Fav f = new Db.Fav();
		f.id = db.nextId();
		f.uid = u.uid;
		f.sid = s.sid;
		db.favs.add(f);
		r.msg = "收藏成功";
		return obj(map("id", f.id));
	}

	static Object collectRemove(Req r) {
		Db.User u = user(r);
		List<String> ids = List.of(r.text("collectIds").split("\\s*,\\s*"));
		db.favs.removeIf(f -> f.uid.equals(u.uid) && ids.contains(String.valueOf(f.id)));
		r.msg = "已取消收藏";
		return map();
	}

	// ---- 21-26: orders (no screen of the app calls these)

	/** The cart of `pitems` ([{"pid":1,"num":2}]) at today's prices. */
	static List<Db.Line> cart(Req r) {
		List<Db.Line> lines = new ArrayList<>();
		try {
			for (JsonElement e : JsonParser.parseString(r.text("pitems")).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				lines.add(line(o.get("pid").getAsInt(), o.get("num").getAsInt()));
			}
		} catch (RuntimeException e) {
			if (e instanceof Fail) throw e;
			throw fail(400, "商品信息有误");
		}
		if (lines.isEmpty()) throw fail(400, "购物车是空的");
		return lines;
	}

	static Db.Line line(int pid, int num) {
		Db.Product p = db.product(pid);
		if (p == null) throw fail(404, "商品不存在");
		if (num < 1) throw fail(400, "商品数量有误");
		Db.Line l = new Db.Line();
		l.pid = pid;
		l.sid = p.sid;
		l.title = p.title;
		l.price = p.price;
		l.num = num;
		l.img = p.imgMini;
		return l;
	}

	static double total(List<Db.Line> lines) {
		return Math.round(lines.stream().mapToDouble(l -> l.price * l.num).sum() * 100) / 100.0;
	}

	static Map<Integer, List<Db.Line>> bySeller(List<Db.Line> lines) {
		return lines.stream().collect(Collectors.groupingBy(l -> l.sid, LinkedHashMap::new, Collectors.toList()));
	}

	static Object cartView(Db.User u, List<Db.Line> lines) {
		List<Object> groups = new ArrayList<>();
		bySeller(lines).forEach((sid, l) -> groups.add(map("sellerId", sid, "sellerName", db.seller(sid).title, "items", l)));
		Object addr = map();
		for (Db.Addr a : db.addresses) if (a.uid.equals(u.uid) && a.isDef == 1) addr = a;
		return map("items", groups, "totalPrice", total(lines), "expressFee", 0.0, "addr", addr);
	}

	static Db.Order order(Db.User u, int oid) {
		for (Db.Order o : db.orders) if (o.oid == oid && o.uid.equals(u.uid)) return o;
		throw fail(404, "订单不存在");
	}

	static Object submitCart(Req r) {
		return cartView(user(r), cart(r));
	}

	static Object submitOrder(Req r) {
		Db.User u = user(r);
		Db.Addr a = addr(u, r.num("aid", 0));
		List<Db.Line> lines = cart(r);
		List<String> oids = new ArrayList<>();
		String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		bySeller(lines).forEach((sid, l) -> {
			Db.Order o = new Db.Order();
			o.oid = db.nextId();
			o.uid = u.uid;
			o.orderNum = stamp + o.oid;
			o.createDate = Db.now();
			o.status = 1;
			o.sid = sid;
			o.sellerName = db.seller(sid).title;
			o.userName = a.userName;
			o.cellPhone = a.cellPhone;
			o.address = a.address;
			o.freightTime = r.text("freightTime");
			o.remarks = r.text("remarks");
			o.isInvoice = r.num("isInvoice", 0) == 1 ? 1 : 0;
			o.invoiceHead = o.isInvoice == 1 ? r.text("invoiceHead") : "";
			o.items = l;
			o.totalPrice = total(l);
			db.orders.add(o);
			oids.add(String.valueOf(o.oid));
		});
		r.msg = "下单成功";
		return map("oids", String.join(",", oids), "totalPrice", total(lines));
	}

	static Object againPay(Req r) {
		Db.User u = user(r);
		List<Db.Line> lines = new ArrayList<>();
		for (Db.Line l : order(u, r.num("oid", 0)).items) lines.add(line(l.pid, l.num));
		return cartView(u, lines);
	}

	static Map<String, Object> orderBean(Db.Order o) {
		return map("oid", o.oid, "orderNum", o.orderNum, "totalPrice", o.totalPrice, "createDate", o.createDate, "status",
				o.status);
	}

	static Object orderList(Req r) {
		Db.User u = login(r);
		List<Object> items = new ArrayList<>();
		for (int i = db.orders.size() - 1; i >= 0; i--)
			if (db.orders.get(i).uid.equals(u.uid)) items.add(orderBean(db.orders.get(i)));
		return page(r, items, 10);
	}

	static Object orderView(Req r) {
		Db.Order o = order(login(r), r.num("oid", 0));
		Map<String, Object> m = orderBean(o);
		m.putAll(map("sid", o.sid, "sellerName", o.sellerName, "userName", o.userName, "cellPhone", o.cellPhone,
				"address", o.address, "freightTime", o.freightTime, "remarks", o.remarks, "isInvoice", o.isInvoice,
				"invoiceHead", o.invoiceHead, "expressFee", o.expressFee, "items", o.items));
		return obj(m);
	}

	static Object pay(Req r) {
		Db.User u = login(r);
		int to = r.num("status", 0);
		List<Db.Order> l = new ArrayList<>();
		for (String id : r.text("oid").split("\\s*,\\s*")) {
			if (!id.matches("\\d{1,9}")) throw fail(400, "参数错误：oid");
			l.add(order(u, Integer.parseInt(id)));
		}
		for (Db.Order o : l)
			if (!(o.status == 1 && (to == 2 || to == 6) || o.status == 3 && to == 4)) throw fail(409, "订单状态不允许此操作");
		for (Db.Order o : l) o.status = to;
		r.msg = "操作成功";
		return map();
	}

	// ---- 2, 27-33: sms and users

	static Object smsSend(Req r) {
		String m = r.text("mobile");
		int type = r.num("type", 0);
		if (!m.matches("\\d{11}")) throw fail(400, "请输入正确的手机号码");
		if (type != 1 && type != 2) throw fail(400, "参数错误：type");
		boolean known = db.userByLogin(m) != null;
		if (type == 1 && known) throw fail(409, "该手机号已注册");
		if (type == 2 && !known) throw fail(404, "该手机号尚未注册");
		String key = m + ":" + type;
		Db.Session s = r.session(true);
		if (r.has("imgCode")) {
			boolean ok = s.captcha != null && s.captcha.equalsIgnoreCase(r.text("imgCode"));
			s.captcha = null;
			if (!ok) throw fail(400, "图片验证码错误");
			s.passed.add(key);
		} else if (!s.passed.contains(key)) {
			throw fail(400, "请输入图片验证码");
		}
		long now = System.currentTimeMillis();
		Db.Sms last = db.lastSms.get(m);
		if (last != null && now - last.sent < 60_000) throw fail(409, "发送太频繁，请60秒后再试");
		Db.Sms sms = new Db.Sms();
		sms.mobile = m;
		sms.type = type;
		sms.code = String.format("%06d", FoodServer.RND.nextInt(1_000_000));
		sms.token = Long.toHexString(FoodServer.RND.nextLong() & Long.MAX_VALUE);
		sms.sent = now;
		sms.expires = now + 600_000;
		db.sms.put(key, sms);
		db.lastSms.put(m, sms);
		// This stub only prints the code on its own standard output and sends no text message,
		// whereas the real sms_send endpoint delivers the code to the phone by SMS.
		System.out.println("foodserver: SMS code " + sms.code + " to " + m + " (type " + type + ")");
		r.msg = "验证码已发送";
		return map("mobile", m, "mcode", sms.token);
	}

	/** The live code of this type sent to loginName, matching inpcode (and mcode when needed or sent). */
	static Db.Sms smsCode(Req r, int type, boolean needToken) {
		Db.Sms s = db.sms.get(r.text("loginName") + ":" + type);
		boolean ok = s != null && !s.used && s.expires > System.currentTimeMillis() && s.code.equals(r.text("inpcode"))
				&& (r.has("mcode") ? s.token.equals(r.text("mcode")) : !needToken);
		if (!ok) throw fail(400, "短信验证码错误或已过期");
		return s;
	}

	static Object reg(Req r) {
		Db.Sms sms = smsCode(r, 1, true);
		if (db.userByLogin(r.text("loginName")) != null) throw fail(409, "该手机号已注册");
		if (!r.has("userName")) throw fail(400, "请输入昵称");
		if (!r.has("password")) throw fail(400, "请输入密码");
		db.addUser(r.text("loginName"), r.text("userName"), r.text("password"));
		sms.used = true;
		r.msg = "注册成功";
		return map();
	}

	static Object changePwd(Req r) {
		Db.User u = login(r);
		if (!u.uid.equals(r.text("uid"))) throw fail(401, "用户名或密码错误");
		if (!r.has("newpassword") || !r.text("newpassword").equalsIgnoreCase(r.text("repassword")))
			throw fail(400, "两次输入的新密码不一致");
		u.password = r.text("newpassword");
		r.msg = "密码修改成功";
		return obj(u);
	}

	static Object retrievePwd(Req r) {
		Db.Sms sms = smsCode(r, 2, false);
		Db.User u = db.userByLogin(r.text("loginName"));
		if (u == null) throw fail(404, "该手机号尚未注册");
		if (!r.has("password")) throw fail(400, "请输入新密码");
		u.password = r.text("password");
		sms.used = true;
		r.msg = "密码已重置";
		return map();
	}

	static Object userLogin(Req r) {
		Db.User u = login(r);
		r.session(true).uid = u.uid;
		r.msg = "登录成功";
		return obj(u);
	}

	static Object logout(Req r) {
		Db.Session s = r.session(false);
		if (s != null) s.uid = null;
		r.msg = "已退出登录";
		return map();
	}

	static Object head(Req r) {
		Db.User u = user(r);
		if (!u.loginName.equals(r.text("loginName"))) throw fail(401, "用户名或密码错误");
		byte[] img = r.files.get("head");
		if (img == null || img.length == 0) throw fail(400, "请选择头像图片");
		String name = "head" + u.uid + "_" + db.nextId() + ".jpg";
		db.uploads.put(name, img);
		u.logo = FoodServer.BASE + "upload/" + name;
		r.msg = "头像已更新";
		return obj(u);
	}

	static Object saveUser(Req r) {
		Db.User u = user(r);
		if (!u.loginName.equals(r.text("loginName")) || !u.password.equalsIgnoreCase(r.text("password")))
			throw fail(401, "用户名或密码错误");
		if (r.str("email") != null) u.email = r.text("email");
		if (r.has("userName")) u.userName = r.text("userName");
		if (r.has("logo")) u.logo = r.text("logo");
		r.msg = "保存成功";
		return obj(u);
	}

	// ---- 34-37: addresses

	static Db.Addr addr(Db.User u, int aid) {
		for (Db.Addr a : db.addresses) if (a.aid == aid && a.uid.equals(u.uid)) return a;
		throw fail(404, "地址不存在");
	}

	static Object addrList(Req r) {
		Db.User u = user(r);
		List<Db.Addr> l = where(db.addresses, a -> a.uid.equals(u.uid));
		l.sort(Comparator.comparingInt((Db.Addr a) -> -a.isDef).thenComparingInt(a -> -a.aid));
		return map("items", l);
	}

	static Object addrSave(Req r) {
		Db.User u = user(r);
		int gender = r.num("gender", 1), isDef = r.num("isDef", 0);
		if (!r.has("userName") || !r.has("cellPhone") || !r.has("address")) throw fail(400, "请填写完整的收货信息");
		if (gender != 1 && gender != 2 || isDef != 0 && isDef != 1) throw fail(400, "参数错误");
		Db.Addr a;
		if (r.num("aid", 0) > 0) {
			a = addr(u, r.num("aid", 0));
		} else {
			a = new Db.Addr();
			a.aid = db.nextId();
			a.uid = u.uid;
			db.addresses.add(a);
		}
		a.userName = r.text("userName");
		a.cellPhone = r.text("cellPhone");
		a.address = r.text("address");
		a.gender = gender;
		a.isDef = isDef;
		for (Db.Addr o : db.addresses) if (isDef == 1 && o != a && o.uid.equals(u.uid)) o.isDef = 0;
		if (where(db.addresses, o -> o.uid.equals(u.uid) && o.isDef == 1).isEmpty()) a.isDef = 1; // keep one default
		r.msg = "保存成功";
		return map("aid", a.aid);
	}

	static Object addrEdit(Req r) {
		return obj(addr(user(r), r.num("aid", 0)));
	}

	static Object addrDel(Req r) {
		Db.User u = user(r);
		Db.Addr a = addr(u, r.num("aid", 0));
		db.addresses.remove(a);
		if (a.isDef == 1) {
			Db.Addr newest = null;
			for (Db.Addr o : db.addresses) if (o.uid.equals(u.uid) && (newest == null || o.aid > newest.aid)) newest = o;
			if (newest != null) newest.isDef = 1;
		}
		r.msg = "删除成功";
		return map();
	}

	// ---- 38-40, 48, 49: coupons

	/** Coupons the user (null: anyone) could claim now. */
	static List<Db.Coupon> claimable(Db.User u) {
		List<Db.Coupon> l = where(db.coupons, c -> !Db.expired(c) && c.currentNum > 0 && (u == null || db.claim(u.uid, c.cid) == null));
		l.sort(Comparator.comparing((Db.Coupon c) -> c.expireDate).thenComparingInt(c -> c.cid));
		return l;
	}

	static Object couponsList(Req r) {
		if (!r.has("status")) return page(r, claimable(r.has("uid") ? user(r) : null), 10);
		Db.User u = user(r); // 48: the user's claimed coupons in one state
		int status = r.num("status", 0);
		if (status < 0 || status > 2) throw fail(400, "参数错误：status");
		List<Db.Coupon> l = new ArrayList<>();
		for (int i = db.claims.size() - 1; i >= 0; i--) {
			Db.Claim c = db.claims.get(i);
			Db.Coupon k = db.coupon(c.cid);
			if (c.uid.equals(u.uid) && (status == 2 ? c.used == 1 : c.used == 0 && Db.expired(k) == (status == 0))) l.add(k);
		}
		return page(r, l, 10);
	}

	static Object getCoupon(Req r) {
		Db.User u = user(r);
		Db.Coupon c = db.coupon(r.num("cid", 0));
		if (c == null) throw fail(404, "优惠券不存在");
		if (Db.expired(c)) throw fail(400, "优惠券已过期");
		if (db.claim(u.uid, c.cid) != null) throw fail(409, "您已经领取过该优惠券");
		if (c.currentNum <= 0) throw fail(409, "优惠券已被领完");
		Db.Claim k = new Db.Claim();
		k.uid = u.uid;
		k.cid = c.cid;
		db.claims.add(k);
		c.currentNum--;
		r.msg = "领取成功";
		return map();
	}

	static Object couponCount(Req r) {
		return map("count", claimable(user(r)).size());
	}

	static Object useCoupon(Req r) {
		Db.User u = user(r);
		Db.Claim k = db.claim(u.uid, r.num("cid", 0));
		if (k == null) throw fail(404, "您还没有领取该优惠券");
		if (k.used == 1) throw fail(409, "该优惠券已使用");
		if (Db.expired(db.coupon(k.cid))) throw fail(400, "优惠券已过期");
		k.used = 1;
		r.msg = "使用成功";
		return map();
	}

	// ---- 44, 45, 47: recipes

	static Object cookTypes(Req r) {
		return page(r, db.cookTypes.stream().map(o -> map("cid", o.cid, "title", o.title)).collect(Collectors.toList()), 20);
	}

	static Object cookList(Req r) {
		int type = r.num("type", 0);
		if (db.cookTypes.stream().noneMatch(o -> o.cid == type)) throw fail(404, "菜谱分类不存在");
		return page(r, db.recipes.stream().filter(c -> c.type == type)
				.map(c -> map("cookbookId", c.cookbookId, "title", c.title, "image", c.image)).collect(Collectors.toList()), 10);
	}

	static Object cookView(Req r) {
		int id = r.num("cookbookId", 0);
		Db.Recipe c = db.recipes.stream().filter(x -> x.cookbookId == id).findFirst().orElse(null);
		if (c == null) throw fail(404, "菜谱不存在");
		List<Object> steps = new ArrayList<>();
		for (Map<String, String> s : c.steps) steps.add(map("no", steps.size() + 1, "describe", s.get("describe"), "image", s.get("image")));
		return map("obj", map("cookbookId", c.cookbookId, "title", c.title, "logo", c.image, "introduce", c.introduce,
				"technology", c.technology, "taste", c.taste, "stepNum", String.valueOf(steps.size()), "useTime", c.useTime,
				"tips", nz(c.tips)), "mainItems", c.mainItems, "subItems", c.subItems, "stepItems", steps);
	}
}
