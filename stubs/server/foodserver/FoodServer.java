/*
 * Stand-in for the app's HTTP server, http://food.example/app/... (the real one cannot be had).
 * Written for the tests (TestSupport.reset() calls FoodServer.start()) and for running it by
 * hand (main). It answers every endpoint of shared/API.md over in-memory state loaded from
 * stubs/data.json, and serves the image captcha, placeholder images, uploaded avatars and the apk
 * (the app's own package archive, target/resources.ap_).
 * It binds port 80 of the address food.example resolves to; the test JVM maps that name to 127.0.0.1
 * (-Djdk.net.hosts.file=stubs/hosts).
 * Tests read or set its state through the static calls below or over HTTP.
 */
package foodserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public final class FoodServer {
	private static final String NAME = "foodserver";
	static final String BASE = "http://food.example/app/";
	static final Random RND = new SecureRandom();
	private static final Map<String, byte[]> PLACEHOLDERS = new ConcurrentHashMap<>();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The new version offered for download: this app's own package archive, as aapt builds it. */
	private static byte[] APK;
	private static Db db;

	private FoodServer() {
	}

	/**
	 * Starts the server once per JVM; later calls do nothing. Robolectric may load this class once
	 * per sandbox, so the running server is found by its keeper thread, not by a static field.
	 * If another JVM holds port 80, this waits for it (up to 3 minutes).
	 */
	public static void start() {
		synchronized (NAME) { // an interned literal: the same lock in every class loader
			if (live() != null) return;
			Keeper k = new Keeper();
			k.start();
			try {
				k.ready.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (k.error != null) throw new IllegalStateException("stand-in server did not start", k.error);
		}
	}

	/** The live SMS code last sent to this mobile (any type), or null if none is live. */
	public static String smsCode(String mobile) {
		return call("sms", mobile);
	}

	/** The code of the most recently made image captcha. */
	public static String captcha() {
		return call("captcha");
	}

	/** Sets the newest version that baseData_checkVer offers, and its flag (0 asks first). */
	public static void setLatestVersion(String ver, int flag) {
		call("version", ver, String.valueOf(flag));
	}

	/** Registers a user at once (as user_reg would, without captcha and SMS); password as the app sends it (MD5). */
	public static void addUser(String mobile, String name, String password) {
		call("user", mobile, name, password);
	}

	/** How many devices baseData_install has recorded (one per identify, "" for a device that sent none). */
	public static int installs() {
		return Integer.parseInt(call("installs"));
	}

	/** How many pings baseData_online has recorded, over all users. */
	public static int pings() {
		return Integer.parseInt(call("pings"));
	}

	/** Runs the server by hand until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("foodserver: listening on http://127.0.0.1:80/app/ (map food.example to 127.0.0.1)");
		Thread.sleep(Long.MAX_VALUE);
	}

	private static String call(String... a) {
		start();
		return live().apply(a);
	}

	@SuppressWarnings("unchecked")
	private static Function<String[], String> live() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (NAME.equals(t.getName()) && t instanceof Function && t.isAlive()) return (Function<String[], String>) t;
		return null;
	}

	/** Owns the server; daemon, so the threads it creates are daemons and the JVM can exit. */
	private static final class Keeper extends Thread implements Function<String[], String> {
		final CountDownLatch ready = new CountDownLatch(1);
		volatile Throwable error;

		Keeper() {
			super(NAME);
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				System.setProperty("java.awt.headless", "true");
				Api.db = db = Db.load(Paths.get(System.getProperty("foodserver.data", "stubs/data.json")));
				APK = Files.readAllBytes(Paths.get(System.getProperty("foodserver.apk", "target/resources.ap_")));
				HttpServer server = bind();
				server.createContext("/", FoodServer::handle);
				server.setExecutor(Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "foodserver-http");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			} catch (Throwable e) {
				error = e;
				return;
			} finally {
				ready.countDown();
			}
			while (true) {
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException ignored) {
				}
			}
		}

		@Override
		public String apply(String[] a) {
			synchronized (db) {
				switch (a[0]) {
				case "sms":
					Db.Sms s = db.lastSms.get(a[1]);
					return s != null && !s.used && s.expires > System.currentTimeMillis() ? s.code : null;
				case "captcha":
					return db.lastCaptcha;
				case "user":
					db.addUser(a[1], a[2], a[3]);
					return null;
				case "installs":
					return String.valueOf(db.installs.size());
				case "pings":
					return String.valueOf(db.pings.values().stream().mapToInt(Integer::intValue).sum());
				default:
					db.version.ver = a[1];
					db.version.flag = Integer.parseInt(a[2]);
					return null;
				}
			}
		}
	}

	private static HttpServer bind() throws IOException, InterruptedException {
		long end = System.currentTimeMillis() + 180_000;
		for (boolean told = false;; Thread.sleep(500)) {
			try {
				return HttpServer.create(new InetSocketAddress(InetAddress.getByName("food.example"), 80), 0);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) throw e;
				if (!told) System.out.println("foodserver: port 80 of food.example is busy (another JVM?); waiting");
				told = true;
			}
		}
	}

	/** Thrown by a handler: answered as HTTP 200 with this code and msg. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its parameters (query, urlencoded or multipart body), files and session. */
	static final class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		String sessionId, msg = "成功";
		boolean fresh;

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] body = ex.getRequestBody().readAllBytes();
				if (type.startsWith("multipart/form-data")) multipart(body, attr(type, "boundary"));
				else form(new String(body, StandardCharsets.UTF_8));
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = Pattern.compile("(?:^|;\\s*)FSID=([0-9a-f]+)").matcher(cookie == null ? "" : cookie);
			if (m.find()) sessionId = m.group(1);
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
			}
		}

		private static String dec(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		private void multipart(byte[] body, String boundary) {
			if (boundary == null) return;
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			for (int at = indexOf(body, sep, 0); at >= 0;) {
				int head = at + sep.length, data = indexOf(body, gap, head);
				int next = data < 0 ? -1 : indexOf(body, sep, data + 4);
				if (next < 0) break;
				String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
				byte[] value = Arrays.copyOfRange(body, data + 4, Math.max(data + 4, next - 2)); // drop the CRLF
				String name = attr(headers, "name"), file = attr(headers, "filename");
				if (file != null) files.put(name, value);
				else if (name != null) params.put(name, new String(value, StandardCharsets.UTF_8));
				at = next;
			}
		}

		private static String attr(String header, String key) {
			Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"?([^\";\\r\\n]*)").matcher(header);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
				return i;
			}
			return -1;
		}

		/** The value, or null when absent. */
		String str(String k) {
			return params.get(k);
		}

		/** The trimmed value, "" when absent. */
		String text(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		boolean has(String k) {
			return !text(k).isEmpty();
		}

		int num(String k, int def) {
			if (!has(k)) return def;
			try {
				return Integer.parseInt(text(k));
			} catch (NumberFormatException e) {
				throw new Fail(400, "参数错误：" + k);
			}
		}

		double dbl(String k) {
			try {
				return has(k) ? Double.parseDouble(text(k)) : 0;
			} catch (NumberFormatException e) {
				throw new Fail(400, "参数错误：" + k);
			}
		}

		Db.Session session(boolean create) {
			Db.Session s = sessionId == null ? null : db.sessions.get(sessionId);
			if (s == null && create) {
				sessionId = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
				db.sessions.put(sessionId, s = new Db.Session());
				fresh = true;
			}
			return s;
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req(ex);
			if (path.startsWith("/app/api/")) {
				api(ex, r, path.substring(9));
			} else if (path.equals("/app/checkCode")) {
				String code;
				synchronized (db) {
					StringBuilder b = new StringBuilder();
					for (int i = 0; i < 4; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
					r.session(true).captcha = db.lastCaptcha = code = b.toString();
				}
				send(ex, r, "image/png", captchaPng(code));
			} else if (path.startsWith("/app/img/")) {
				send(ex, r, "image/png", PLACEHOLDERS.computeIfAbsent(path.substring(9), n -> png(160, 120, colour(n))));
			} else if (path.startsWith("/app/upload/") && upload(path.substring(12)) != null) {
				send(ex, r, "image/jpeg", upload(path.substring(12)));
			} else if (path.equals("/app/a.apk")) {
				send(ex, r, "application/vnd.android.package-archive", APK);
			} else if (path.startsWith("/app/s/") && page(path.substring(7)) != null) {
				send(ex, r, "text/html; charset=utf-8", page(path.substring(7)).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] b = "not found".getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(404, b.length);
				ex.getResponseBody().write(b);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex, Req r, String name) throws IOException {
		Api.Handler h = Api.HANDLERS.get(name);
		Map<String, Object> res = new LinkedHashMap<>();
		Object data;
		int code = 200;
		synchronized (db) {
			try {
				if (h == null) throw new Fail(404, "接口不存在：" + name);
				data = h.run(r);
			} catch (Fail f) {
				code = f.code;
				r.msg = f.getMessage();
				data = null;
			} catch (RuntimeException e) {
				e.printStackTrace();
				code = 500;
				r.msg = "服务器错误";
				data = null;
			}
		}
		res.put("code", code);
		res.put("msg", r.msg);
		res.put("data", data == null ? new LinkedHashMap<>() : data);
		send(ex, r, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, Req r, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (r.fresh) ex.getResponseHeaders().add("Set-Cookie", "FSID=" + r.sessionId + "; Path=/");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private static byte[] upload(String name) {
		synchronized (db) {
			return db.uploads.get(name);
		}
	}

	/** The seller's web page, the target of its link and of the link adverts. */
	private static String page(String sid) {
		synchronized (db) {
			Db.Seller s = sid.matches("\\d{1,6}") ? db.seller(Integer.parseInt(sid)) : null;
			return s == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + s.title + "</title></head><body><h1>"
					+ s.title + "</h1><p>" + s.address + "</p><p>招牌菜：" + s.specialFood + "</p><p>" + s.remarks
					+ "</p></body></html>";
		}
	}

	/** A colour derived from the image name, each channel 0x60-0xDF. */
	private static int colour(String name) {
		return (name.hashCode() * 0x9E3779B1 & 0x7F7F7F) + 0x606060;
	}

	/** The captcha drawn with java.awt; a plain image if drawing fails (the code stays in the session). */
	private static byte[] captchaPng(String code) {
		try {
			BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xF4F1E6));
			g.fillRect(0, 0, 100, 36);
			for (int i = 0; i < 6; i++) {
				g.setColor(new Color(0xA0A0A0 + RND.nextInt(0x404040)));
				g.drawLine(RND.nextInt(100), RND.nextInt(36), RND.nextInt(100), RND.nextInt(36));
			}
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
			for (int i = 0; i < 4; i++) {
				g.setColor(new Color(RND.nextInt(0x80), RND.nextInt(0x80), RND.nextInt(0x80)));
				g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 27 + RND.nextInt(5) - 2);
			}
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Throwable e) {
			return png(100, 36, 0xF4F1E6);
		}
	}

	/** A solid-colour RGB PNG, encoded by hand (no AWT needed). */
	static byte[] png(int w, int h, int rgb) {
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) z.write(row);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
