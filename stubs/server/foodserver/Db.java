package foodserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's state: loaded from stubs/data.json, then changed only in memory. */
final class Db {
	static final class Version { String ver, link; int flag; }
	static final class Option { int type, cid; String title, img; }
	static final class Seller {
		int sid, isDiscount, isRecommend, isHot, isGame, areaId, foodId, roomId;
		String title, logo, address, telePhone, cellphone, startTime, endTime, discountContent, room, wifi, sentOut,
				hasParking, specialFood, remarks, link;
		int[] searchIds;
		List<String> imageItems;
		double longitude, latitude;
		// derived from the comments by recompute()
		float score, tasteScore, environmentScore, costScore, serviceScore;
		int commentNum;
	}
	static final class Comment {
		int id, sid;
		String uid, username, logo, content, date;
		float score, tasteScore, environmentScore, costScore, serviceScore;
	}
	static final class Ad { int adType, tid, type, sid; String link, img; }
	static final class Coupon { int cid, value, totalNum, currentNum; String title, content, expireDate; }
	static final class Recipe {
		int cookbookId, type;
		String title, image, introduce, technology, taste, useTime, tips;
		List<Map<String, String>> mainItems, subItems, steps;
	}
	static final class Product { int pid, sid, salesNum; String lable, title, imgMini; double price; }
	static final class User { String uid, userName, loginName, password, cellPhone, logo, email; int gender; }
	static final class Addr { int aid, gender, isDef; String uid, userName, cellPhone, address; }
	static final class Claim { String uid; int cid, used; }
	static final class Fav { int id, sid; String uid; }
	static final class Line { int pid, sid, num; String title, img; double price; }
	static final class Order {
		int oid, sid, status, isInvoice;
		String uid, orderNum, createDate, sellerName, userName, cellPhone, address, freightTime, remarks, invoiceHead;
		double totalPrice, expressFee;
		List<Line> items;
	}
	static final class Sms { String mobile, code, token; int type; long sent, expires; boolean used; }
	static final class Session { String captcha, uid; final Set<String> passed = new HashSet<>(); }

	// loaded from data.json
	Version version;
	Map<String, String> aboutus, terms;
	String shareWords;
	List<Option> options, cookTypes;
	List<Seller> sellers;
	List<Comment> comments;
	List<Ad> adverts;
	List<Coupon> coupons;
	List<Recipe> recipes;
	List<Product> products;
	List<User> users;
	List<Addr> addresses;
	List<Claim> claims;
	// made at run time (transient: Gson leaves them alone)
	transient List<Fav> favs = new ArrayList<>();
	transient List<Order> orders = new ArrayList<>();
	transient List<String[]> reports = new ArrayList<>(), feedback = new ArrayList<>();
	transient Set<String> installs = new HashSet<>();
	transient Map<String, Integer> pings = new HashMap<>();
	transient Map<String, Session> sessions = new HashMap<>();
	transient Map<String, Sms> sms = new HashMap<>(), lastSms = new HashMap<>();
	transient Map<String, byte[]> uploads = new HashMap<>();
	transient String lastCaptcha;
	transient int nextId;

	static Db load(Path file) throws IOException {
		Db db;
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			db = new Gson().fromJson(in, Db.class);
		}
		int max = 0;
		for (Comment c : db.comments) max = Math.max(max, c.id);
		for (Addr a : db.addresses) max = Math.max(max, a.aid);
		for (User u : db.users) max = Math.max(max, Integer.parseInt(u.uid));
		db.nextId = max + 1000;
		for (Seller s : db.sellers) db.recompute(s);
		return db;
	}

	int nextId() { return nextId++; }

	Seller seller(int sid) {
		for (Seller s : sellers) if (s.sid == sid) return s;
		return null;
	}

	User user(String uid) {
		for (User u : users) if (u.uid.equals(uid)) return u;
		return null;
	}

	User userByLogin(String loginName) {
		for (User u : users) if (u.loginName.equals(loginName)) return u;
		return null;
	}

	/** A new user as user_reg makes it; password as the app sends it (MD5). */
	User addUser(String loginName, String userName, String password) {
		User u = new User();
		u.uid = String.valueOf(nextId());
		u.loginName = u.cellPhone = loginName;
		u.userName = userName;
		u.password = password;
		u.logo = u.email = "";
		users.add(u);
		return u;
	}

	String optionTitle(int type, int cid) {
		for (Option o : options) if (o.type == type && o.cid == cid) return o.title;
		return "";
	}

	Coupon coupon(int cid) {
		for (Coupon c : coupons) if (c.cid == cid) return c;
		return null;
	}

	Claim claim(String uid, int cid) {
		for (Claim c : claims) if (c.uid.equals(uid) && c.cid == cid) return c;
		return null;
	}

	Product product(int pid) {
		for (Product p : products) if (p.pid == pid) return p;
		return null;
	}

	/** Sets the seller's score, four sub-scores and commentNum from its comments. */
	void recompute(Seller s) {
		int n = 0;
		double a = 0, t = 0, e = 0, c = 0, v = 0;
		for (Comment x : comments) {
			if (x.sid != s.sid) continue;
			n++;
			a += x.score;
			t += x.tasteScore;
			e += x.environmentScore;
			c += x.costScore;
			v += x.serviceScore;
		}
		s.commentNum = n;
		s.score = avg(a, n);
		s.tasteScore = avg(t, n);
		s.environmentScore = avg(e, n);
		s.costScore = avg(c, n);
		s.serviceScore = avg(v, n);
	}

	private static float avg(double sum, int n) {
		return n == 0 ? 0f : Math.round(sum / n * 10) / 10f;
	}

	static boolean expired(Coupon c) {
		return c.expireDate.compareTo(LocalDate.now().toString()) < 0;
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** A SellerBean as the lists send it. */
	Map<String, Object> sellerBean(Seller s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("sid", s.sid);
		m.put("title", s.title);
		m.put("logo", s.logo);
		m.put("score", s.score);
		m.put("commentNum", s.commentNum);
		m.put("area", optionTitle(3, s.areaId));
		m.put("longitude", s.longitude);
		m.put("latitude", s.latitude);
		m.put("isDiscount", s.isDiscount);
		m.put("isRecommend", s.isRecommend);
		return m;
	}

	/** Distance in km, by the haversine formula. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p = Math.toRadians(lat2 - lat1) / 2, q = Math.toRadians(lon2 - lon1) / 2;
		double h = Math.sin(p) * Math.sin(p)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q) * Math.sin(q);
		return 12742 * Math.asin(Math.sqrt(h));
	}
}
