/*
 * Stand-in for the servers the app talks to, none of which can be had here: the Ping An Wi-Fi
 * backend (http://localhost:8090/pawifi/..., Backend.java), the connectivity probe (www.baidu.com,
 * m.baidu.com) and the operator portals (Portals.java). It is not those services: one small
 * program on the JDK's HttpServer that keeps its state in memory, starts from data.json and
 * answers every request from the request and that state.
 *
 * Ports (all on 127.0.0.1; stubs/hosts maps the host names here): HTTP 80, 8080, 8090, 38007;
 * HTTPS 443, 4343, 8443 with the key pair keytool makes at build (target/stand-in/stand-in.p12,
 * see pom.xml; the test JVM trusts it through -Djavax.net.ssl.trustStore). Requests are told
 * apart by their Host header.
 *
 * Start alone: see README. In a test: StandIn.start() ... StandIn.stop(), and the static setters
 * below for the state a test needs. The same controls answer over HTTP at
 * http://localhost:8090/stand-in/<name>?...: hotspot (ssid, kind), login and logout (ssid),
 * expire (jsessionid; none = all), dangerous (ssid, on), version (code), upgrade (code, type),
 * state (everything kept, as JSON).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

	static final String DIR = System.getProperty("standin.dir", "stubs/server");
	static final String KEYSTORE = System.getProperty("standin.keystore", "target/stand-in/stand-in.p12");
	static final int BACKEND = 8090;
	static final int[] HTTP = { 80, 8080, BACKEND, 38007 };
	static final int[] HTTPS = { 443, 4343, 8443 };
	static final Gson gson = new Gson();
	static final SecureRandom random = new SecureRandom();

	static final class User {
		long uid;
		String openid, loginToken, mobile;
	}

	static final class Session {
		String id, secretKey, securityKey;
		User user;
		long expires;
	}

	// state, guarded by StandIn.class
	static JsonObject data;
	static String hotspot;
	static final Map<String, String> kinds = new HashMap<>();
	static final Map<String, String> loggedIn = new LinkedHashMap<>(); // ssid -> account
	static final Set<String> dangerous = new HashSet<>();
	static final Map<String, User> usersByTicket = new HashMap<>(), usersByMobile = new HashMap<>();
	static final Map<Long, User> usersByUid = new HashMap<>();
	static final Map<String, Session> sessions = new HashMap<>();
	static final Map<String, String> smsCodes = new HashMap<>();
	static final List<Map<String, String>> feedbacks = new ArrayList<>();
	static final Map<String, JsonObject> billingRows = new LinkedHashMap<>();
	static final Set<String> unicomConnected = new HashSet<>();

	private static final List<HttpServer> servers = new ArrayList<>();
	private static final List<ServerSocket> tlsSockets = new ArrayList<>();
	private static ExecutorService pool;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in: backend http://localhost:8090/pawifi/, probe and portals on 80 443 4343 8080 8443 38007,"
				+ " control http://localhost:8090/stand-in/state");
		Thread.currentThread().join();
	}

	/** Starts every port with the state read afresh from data.json. */
	public static synchronized void start() throws Exception {
		if (!servers.isEmpty())
			throw new IllegalStateException("stand-in already running");
		reset();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		SSLContext tls = SSLContext.getInstance("TLS");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		tls.init(kmf.getKeyManagers(), null, null);
		try {
			for (int port : HTTP)
				listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50));
			HttpServer inner = listen(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50));
			for (int port : HTTPS)
				tls(tls, port, inner.getAddress().getPort());
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	public static synchronized void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
		for (ServerSocket s : tlsSockets)
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		tlsSockets.clear();
		if (pool != null)
			pool.shutdownNow();
	}

	private static HttpServer listen(HttpServer s) {
		s.setExecutor(pool);
		s.createContext("/", StandIn::handle);
		s.start();
		servers.add(s);
		return s;
	}

	/**
	 * HTTPS: TLS ends here and the request goes on in plain HTTP to the server on port inner. The
	 * JDK's server cannot route a path that starts with "//" (https://...:8443//LoginServlet), so
	 * the request line carries it with one slash.
	 */
	private static void tls(SSLContext tls, int port, int inner) throws IOException {
		ServerSocket ss = tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		tlsSockets.add(ss);
		pool.execute(() -> {
			while (!ss.isClosed())
				try {
					Socket client = ss.accept();
					pool.execute(() -> relay(client, inner));
				} catch (IOException e) {
					// closed by stop
				}
		});
	}

	private static void relay(Socket client, int inner) {
		try (Socket c = client; Socket s = new Socket("127.0.0.1", inner)) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1 && b != '\n';)
				line.write(b);
			OutputStream out = s.getOutputStream();
			out.write((line.toString("ISO-8859-1").replaceFirst(" /+", " /") + "\n").getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> {
				try {
					in.transferTo(out);
				} catch (IOException e) {
					// the exchange is over
				}
			});
			s.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8))
				.getAsJsonObject();
		hotspot = null;
		for (Map<?, ?> m : new Map<?, ?>[] { kinds, loggedIn, usersByTicket, usersByMobile, usersByUid, sessions, smsCodes, billingRows })
			m.clear();
		dangerous.clear();
		for (JsonElement e : data.getAsJsonArray("dangerous"))
			dangerous.add(e.getAsString());
		feedbacks.clear();
		unicomConnected.clear();
	}

	// ---- controls: in-process calls, also served at /stand-in/<name> ----

	/** The device's current hotspot (null: none, mobile data); kind as in data.json, else its kind there or "open". */
	public static synchronized void setHotspot(String ssid, String kind) {
		hotspot = ssid;
		if (ssid != null && kind != null)
			kinds.put(ssid, kind);
	}

	public static void setHotspot(String ssid) {
		setHotspot(ssid, null);
	}

	/** Marks the device logged in (or out) at a hotspot's gateway, as a vendor SDK's login does. */
	public static synchronized void setLoggedIn(String ssid, boolean on) {
		if (on)
			loggedIn.put(ssid, "");
		else
			loggedIn.remove(ssid);
	}

	/** Ends one session, or every session for null: the next heartbeat gets 602. */
	public static synchronized void expireSession(String jsessionid) {
		for (Session s : sessions.values())
			if (jsessionid == null || s.id.equals(jsessionid))
				s.expires = 0;
	}

	public static synchronized void setDangerous(String ssid, boolean on) {
		if (on)
			dangerous.add(ssid);
		else
			dangerous.remove(ssid);
	}

	/** The latest version of every channel. */
	public static synchronized void setVersion(int versionCode) {
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("versions").entrySet())
			e.getValue().getAsJsonObject().addProperty("VersionCode", versionCode);
	}

	/** How an installed version is upgraded: 1 force, 0 advise. */
	public static synchronized void setUpgradeType(int installedVersion, int type) {
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("versions").entrySet()) {
			JsonArray list = e.getValue().getAsJsonObject().getAsJsonArray("upgradeList");
			JsonObject entry = null;
			for (JsonElement u : list)
				if (u.getAsJsonObject().get("VersionCode").getAsInt() == installedVersion)
					entry = u.getAsJsonObject();
			if (entry == null) {
				list.add(entry = new JsonObject());
				entry.addProperty("VersionCode", installedVersion);
			}
			entry.addProperty("UpgradeType", type);
		}
	}

	/** The SMS code last sent to a phone number, or null. */
	public static synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public static synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	public static synchronized List<JsonObject> billingRows() {
		return new ArrayList<>(billingRows.values());
	}

	/** Cards the backend holds as connected at China Unicom (its connect notice, until the logout notice). */
	public static synchronized Set<String> unicomConnected() {
		return new HashSet<>(unicomConnected);
	}

	/** Hotspots the device is logged in at, with the account used. */
	public static synchronized Map<String, String> loggedIn() {
		return new LinkedHashMap<>(loggedIn);
	}

	private static Object control(String name, Map<String, String> p) {
		switch (name) {
		case "hotspot":
			setHotspot(emptyToNull(p.get("ssid")), emptyToNull(p.get("kind")));
			break;
		case "login":
		case "logout":
			setLoggedIn(p.get("ssid"), name.equals("login"));
			break;
		case "expire":
			expireSession(emptyToNull(p.get("jsessionid")));
			break;
		case "dangerous":
			setDangerous(p.get("ssid"), !"false".equals(p.get("on")));
			break;
		case "version":
			setVersion(Integer.parseInt(p.get("code")));
			break;
		case "upgrade":
			setUpgradeType(Integer.parseInt(p.get("code")), Integer.parseInt(p.get("type")));
			break;
		case "state":
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("hotspot", hotspot);
			m.put("online", online());
			m.put("loggedIn", loggedIn);
			m.put("dangerous", dangerous);
			m.put("sessions", sessions.keySet());
			m.put("smsCodes", smsCodes);
			m.put("feedbacks", feedbacks);
			m.put("billingRows", billingRows.values());
			return m;
		default:
			return null;
		}
		return Map.of("ok", true);
	}

	// ---- the device and its hotspot ----

	static JsonObject hotspotData(String ssid) {
		JsonElement e = ssid == null ? null : data.getAsJsonObject("hotspots").get(ssid);
		return e == null ? new JsonObject() : e.getAsJsonObject();
	}

	/** Kind of the current hotspot: open, sdk, captive or the name of a portal here. */
	static String kind() {
		if (hotspot == null)
			return "open";
		if (kinds.containsKey(hotspot))
			return kinds.get(hotspot);
		JsonElement k = hotspotData(hotspot).get("kind");
		return k == null ? "open" : k.getAsString();
	}

	/** Whether the open internet answers: no hotspot, an open one, or logged in at the current one. */
	static boolean online() {
		return kind().equals("open") || loggedIn.containsKey(hotspot);
	}

	/** A portal logs the device in: only the current hotspot's own portal can. */
	static boolean portalLogin(String portalKind, String account) {
		if (!kind().equals(portalKind))
			return false;
		loggedIn.put(hotspot, account);
		return true;
	}

	/** Logs an account out of every hotspot of that portal (any account for null). */
	static boolean portalLogout(String portalKind, String account) {
		boolean done = false;
		for (String ssid : new ArrayList<>(loggedIn.keySet())) {
			String k = kinds.containsKey(ssid) ? kinds.get(ssid) : hotspotData(ssid).has("kind") ? hotspotData(ssid).get("kind").getAsString() : "open";
			if (k.equals(portalKind) && (account == null || account.equals(loggedIn.get(ssid)))) {
				loggedIn.remove(ssid);
				done = true;
			}
		}
		return done;
	}

	/** A valid card of an operator: number (or openid) and, when given, password (or openKey) match, not expired. */
	static JsonObject card(String wifiType, String num, String pwd) {
		JsonElement list = data.getAsJsonObject("cards").get(wifiType);
		if (list == null || num == null || num.isEmpty())
			return null;
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			long expire = c.has("expire") ? c.get("expire").getAsLong() : 0;
			if ((num.equals(str(c, "cardNum")) || num.equals(str(c, "openid")))
					&& (pwd == null || pwd.equals(str(c, "cardPwd")) || pwd.equals(str(c, "openKey")))
					&& (expire <= 0 || expire > System.currentTimeMillis()))
				return c;
		}
		return null;
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			Map<String, String> p = params(ex);
			synchronized (StandIn.class) {
				if (ex.getLocalAddress().getPort() != BACKEND)
					Portals.handle(ex, host, path, p);
				else if (path.startsWith("/stand-in/")) {
					Object r = control(path.substring(10), p);
					if (r == null)
						send(ex, 404, "text/plain", "no such control");
					else
						json(ex, r);
				} else if (path.startsWith("/pawifi/"))
					Backend.handle(ex, path.substring(8), p);
				else
					send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** Query and form fields (URL-decoded); a body that is not a form is kept under "$body". */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.contains("json"))
			p.put("$body", body);
		else
			parseForm(body, p);
		return p;
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// sent without encoding: keep as it is
			}
			p.put(k, v);
		}
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	static void json(HttpExchange ex, Object o) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", gson.toJson(o));
	}

	static void html(HttpExchange ex, String title, String body) throws IOException {
		send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>");
	}

	static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		send(ex, 302, "text/html; charset=UTF-8", "<a href=\"" + location + "\">" + location + "</a>");
	}

	// ---- small helpers ----

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String emptyToNull(String s) {
		return s == null || s.isEmpty() ? null : s;
	}

	static String enc(String s) {
		return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
	}

	static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String token(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < length; i++)
			b.append(chars.charAt(random.nextInt(chars.length())));
		return b.toString();
	}

	/** The app's RSA `param`: PKCS#1 v1.5 with the private half of RSAUtils' key; null if it does not decrypt. */
	static JsonObject rsaJson(String param) {
		try {
			String key = new String(Files.readAllBytes(Paths.get(DIR, "rsa_private_key.txt")), StandardCharsets.US_ASCII)
					.replaceAll("(?m)^#.*$", "").trim();
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key))));
			return JsonParser.parseString(new String(c.doFinal(Base64.getDecoder().decode(param)), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** The cipher CryptoUtils decrypts: AES/ECB/PKCS5Padding, key = MD5(key), Base64. */
	static String aes(String plain, String key) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
