// Stand-in for the shop's servers (api.*.example, apiv6.portal.example, upload.files.example,
// img.assets.example, www.*.example), which can't be had: one small server on the JDK's
// com.sun.net.httpserver, HTTP on 127.0.0.1:80 and, when the keystore is there, HTTPS on
// 127.0.0.1:443, both with the same handler; a request that carries a session token is refused
// (403) over plain HTTP. The names reach it through stubs/hosts
// (-Djdk.net.hosts.file). State is in memory (ShopState), seeded from the file in the system
// property shop.seed (default stubs/shop-seed.json); the keystore is the JKS file in shop.keystore
// (default target/shop-stub.jks, password changeit), without which it serves HTTP only. Its threads
// are daemons: it does not keep the JVM alive (main() below does, for running it alone).
// Run alone: java -cp <classes>:<android-all jar, for org.json> com.solralix.shopserver.ShopServer
package com.solralix.shopserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solralix.shopserver.ShopState.Issue;
import com.solralix.shopserver.ShopState.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class ShopServer {
	private static ShopServer running;

	private final ShopState state;
	private final ShopRoutes routes;
	private final Map<String, byte[]> madeImages = new ConcurrentHashMap<>();
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService pool;

	private ShopServer() {
		try {
			String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("shop.seed", "stubs/shop-seed.json"))), UTF_8);
			state = new ShopState(new JSONObject(seed));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("shop server seed: " + e, e);
		}
		routes = new ShopRoutes(state);
	}

	/**
	 * Starts the server and returns it; in this JVM (this class loader) later calls return the same
	 * instance until stop(). If port 80 or 443 is already bound, e.g. by an instance loaded under
	 * another class loader (Robolectric's sandboxes load classes anew), the BindException is caught
	 * and the instance returned is not serving (isServing() false) and shares nothing with the one
	 * that is: its state and smsCode() are its own.
	 */
	public static synchronized ShopServer start() {
		if (running != null) return running;
		running = new ShopServer();
		try {
			running.bind();
		} catch (BindException e) {
			System.out.println("Shop server: 127.0.0.1:80/443 already in use; this instance is not serving (" + e.getMessage() + ")");
			running.close();
		} catch (IOException | GeneralSecurityException e) {
			running.close();
			running = null;
			throw new IllegalStateException("shop server: " + e, e);
		}
		return running;
	}

	public static void main(String[] args) throws InterruptedException {
		ShopServer s = start();
		System.out.println("Shop server " + (s.isServing() ? "on 127.0.0.1:80" + (s.https != null ? " and :443" : "") : "not serving"));
		Thread.currentThread().join();
	}

	public void stop() {
		close();
		synchronized (ShopServer.class) {
			if (running == this) running = null;
		}
	}

	public boolean isServing() {
		return http != null;
	}

	/** The last SMS code made for the mobile, or null. */
	public String smsCode(String mobile) {
		synchronized (state) {
			return state.smsCodes.get(mobile);
		}
	}

	/** Whether userdevice/add.json has registered this device token. */
	public boolean hasDevice(String deviceToken) {
		synchronized (state) {
			return state.devices.containsKey(deviceToken);
		}
	}

	/** The balance in coins of the user with this mobile, or -1 if there is none. */
	public int balanceOf(String mobile) {
		synchronized (state) {
			User u = state.users.get(mobile);
			return u == null ? -1 : u.balance;
		}
	}

	/** Sets a user's balance; a rise is recorded as an official grant (account record style 50). */
	public void setBalance(String mobile, int coins) {
		synchronized (state) {
			User u = state.users.get(mobile);
			if (u == null) throw new IllegalArgumentException("no user with mobile " + mobile);
			if (u.balance < coins) state.grant(u, coins - u.balance, ShopState.now());
			u.balance = coins;
		}
	}

	/** The user in the flat login form plus balance and winCount, or null. */
	public JSONObject userByMobile(String mobile) {
		synchronized (state) {
			User u = state.users.get(mobile);
			if (u == null) return null;
			JSONObject o = state.userJson(u);
			try {
				return o.put("balance", u.balance).put("winCount", state.winCount(u));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** An issue as the app gets it (goodsissue/get's goodsSnapshot), or null. */
	public JSONObject issue(String issueId) {
		synchronized (state) {
			state.tick();
			Issue i = state.issue(issueId);
			return i == null ? null : state.issueJson(i, null);
		}
	}

	public JSONObject drawIssue(String issueId) {
		return drawIssue(issueId, null);
	}

	/**
	 * Sells the tickets left of an open issue to the seed's other users (all but the first) and draws
	 * it, or draws an issue that is counting down. The winner is picked at random from the sold
	 * numbers, or from winnerMobile's numbers when that user holds some. Returns the drawn issue.
	 */
	public JSONObject drawIssue(String issueId, String winnerMobile) {
		synchronized (state) {
			Issue i = state.issue(issueId);
			if (i == null) throw new IllegalArgumentException("no issue " + issueId);
			if (i.status < 30) {
				JSONArray seeded = state.seed.optJSONArray("users");
				List<User> others = new ArrayList<>();
				for (int k = 1; k < seeded.length(); k++) others.add(state.users.get(seeded.optJSONObject(k).optString("mobile")));
				long now = ShopState.now();
				int part = (i.left.size() + others.size() - 1) / others.size();
				for (int k = 0; !i.left.isEmpty(); k++) state.buy(others.get(k % others.size()), i, Math.min(part, i.left.size()), now, "127.0.0.1");
				User w = state.users.get(String.valueOf(winnerMobile));
				if (i.finish == 0) i.finish = now;
				state.draw(i, w != null && state.count(i, w) > 0 ? w : null, now);
			}
			return state.issueJson(i, null);
		}
	}

	/** Ships the prize order of a drawn issue, as the shop's back office does: status 170 with the express company and number. */
	public void shipOrder(String issueId, int expressType, String expressNum) {
		synchronized (state) {
			for (ShopState.Order o : state.orders) {
				if (String.valueOf(o.issue.id).equals(issueId)) {
					o.status = 170;
					o.expressType = expressType;
					o.expressNum = expressNum;
				}
			}
		}
	}

	// ---- serving

	private void bind() throws IOException, GeneralSecurityException {
		InetAddress lo = InetAddress.getByName(System.getProperty("shop.bind", "127.0.0.1"));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		HttpServer h = HttpServer.create(new InetSocketAddress(lo, 80), 64);
		File ks = new File(System.getProperty("shop.keystore", "target/shop-stub.jks"));
		if (ks.isFile()) {
			char[] pw = "changeit".toCharArray();
			KeyStore store = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(ks)) {
				store.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			try {
				https = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
			} catch (IOException e) {
				h.stop(0);
				throw e;
			}
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", this::handle);
			https.setExecutor(pool);
		}
		h.createContext("/", this::handle);
		h.setExecutor(pool);
		// Started from a daemon thread, so that the servers' own threads are daemons too and do
		// not keep the JVM alive.
		Thread starter = new Thread(() -> {
			h.start();
			if (https != null) https.start();
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		http = h;
	}

	private void close() {
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		if (pool != null) pool.shutdownNow();
		http = null;
		https = null;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (host.startsWith("img.")) {
				byte[] img = image(path.replaceFirst("[@.].*$", ""));
				send(ex, 200, (img[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", img);
			} else if (host.startsWith("www.") || host.startsWith("n.")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>一元夺宝</h3><p>/"
						+ path + "</p></body></html>").getBytes(UTF_8));
			} else if (path.equals("save.json")) {
				send(ex, 200, "application/json; charset=utf-8", upload(ex, body).getBytes(UTF_8));
			} else {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded"))
					q.putAll(query(new String(body, UTF_8)));
				if (q.containsKey("token") && !(ex instanceof HttpsExchange)) {
					// a session token is taken over HTTPS only, as observers can read plain HTTP
					send(ex, 403, "application/json; charset=utf-8", "{\"status\":403,\"message\":\"请使用HTTPS\",\"attachment\":{}}".getBytes(UTF_8));
					return;
				}
				String out;
				synchronized (state) {
					out = routes.call(path, q, ex.getRemoteAddress().getAddress().getHostAddress());
				}
				send(ex, 200, "application/json; charset=utf-8", out.getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", "{\"status\":500,\"message\":\"服务器错误\",\"attachment\":{}}".getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			m.put(decode(e < 0 ? kv : kv.substring(0, e)), decode(e < 0 ? "" : kv.substring(e + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** An uploaded image, or a solid square whose colour comes from the key. */
	private byte[] image(String key) throws IOException {
		synchronized (state) {
			byte[] b = state.images.get(key);
			if (b != null) return b;
		}
		byte[] made = madeImages.get(key);
		if (made != null) return made;
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
		for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		madeImages.put(key, out.toByteArray());
		return out.toByteArray();
	}

	/** save.json: keeps the multipart part "file" and answers its image key. */
	private String upload(HttpExchange ex, byte[] body) {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		byte[] file = at < 0 ? null : part(body, type.substring(at + 9).split(";")[0].trim().replace("\"", ""));
		if (file == null || file.length == 0) return ShopState.obj("status", 400, "message", "没有收到文件", "attachment", new JSONObject()).toString();
		int key;
		synchronized (state) {
			key = ++state.imageSeq;
			state.images.put(String.valueOf(key), file);
		}
		return ShopState.obj("status", 200, "message", "", "attachment", ShopState.obj("key", key)).toString();
	}

	/** The bytes of the part named "file", or else of the first part with a filename. */
	private static byte[] part(byte[] body, String boundary) {
		byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1), blank = "\r\n\r\n".getBytes(ISO_8859_1);
		int at = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (at >= 0) {
			int head = at + delim.length;
			int data = indexOf(body, blank, head);
			int end = data < 0 ? -1 : indexOf(body, delim, data + 4);
			if (end < 0) return null;
			String headers = new String(body, head, data - head, ISO_8859_1);
			if (headers.contains("name=\"file\"") || headers.contains("filename=")) return Arrays.copyOfRange(body, data + 4, end);
			at = end + 2;
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}
}
