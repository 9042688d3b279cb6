/*
 * Stand-in for the Ping An Wi-Fi backend, http://localhost:8090/pawifi/<name> (part of
 * StandIn.java's server). A plain sign-in stand-in: users and sessions live in memory, cards and
 * configs come from data.json, and every reply is computed from the request and that state.
 * Request fields are the public String fields of the app's request classes (form POST or GET
 * query); replies are JSON shaped as its response classes.
 */
package stubs.server;

import static stubs.server.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Backend {

	static void handle(HttpExchange ex, String name, Map<String, String> p) throws IOException {
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/pawifi/";
		switch (name) {
		case "rymLogin": json(ex, rymLogin(p)); break;
		case "tokenLogin": json(ex, tokenLogin(p)); break;
		case "heartBeat": json(ex, Map.of("code", session(p.get("jsessionid")) == null ? "602" : "200")); break;
		case "sendMs": json(ex, sendMs(p)); break;
		case "validationMs": json(ex, validationMs(p)); break;
		case "getCardInfo": json(ex, getCardInfo(p)); break;
		case "supplierConfig": json(ex, supplierConfig()); break;
		case "getSsidConfig": json(ex, ssidConfig()); break;
		case "getPortalInfo": json(ex, portalInfo()); break;
		case "verifySafety": json(ex, verifySafety(p)); break;
		case "feedBack": json(ex, feedBack(p)); break;
		case "invitation": json(ex, invitation(p)); break;
		case "checkVersion": json(ex, checkVersion(p, base)); break;
		case "chinaUnicomConnect": json(ex, unicom(p, true)); break;
		case "chinaUnicomLogout":
		case "chinaUnicomDisconnect": json(ex, unicom(p, false)); break;
		case "checkPinganNet": json(ex, status(true, "200", "8".equals(str(hotspotData(hotspot), "supplier")) && online() ? "Y" : "N")); break;
		case "recyclingCar":
		case "updateCardInfo": json(ex, session(p.get("jsessionid")) == null ? status(false, "602", "会话已过期") : status(true, "200", "")); break;
		case "accountConfig": json(ex, accountConfig(base)); break;
		case "billingUpload": json(ex, billingUpload(ex, p)); break;
		case "help.html": html(ex, "帮助", help()); break;
		case "hot.html": html(ex, "热门应用", hot()); break;
		default:
			if (name.startsWith("download/") && name.endsWith(".apk"))
				send(ex, 200, "application/vnd.android.package-archive", apk(name.substring(9)));
			else
				send(ex, 404, "text/plain", "not found");
		}
	}

	static Map<String, Object> status(boolean success, String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("success", success);
		m.put("msg", msg);
		return m;
	}

	// ---- sign-on ----

	/** A live session (its expiry pushed on), or null. */
	static Session session(String jsessionid) {
		Session s = jsessionid == null ? null : sessions.get(jsessionid);
		return s == null || s.expires < System.currentTimeMillis() ? null : touch(s);
	}

	static Session touch(Session s) {
		s.expires = System.currentTimeMillis() + data.get("sessionMinutes").getAsLong() * 60000;
		return s;
	}

	static User newUser() {
		User u = new User();
		u.uid = 10001 + usersByUid.size();
		u.openid = "open-" + u.uid;
		u.loginToken = token(32);
		usersByUid.put(u.uid, u);
		return u;
	}

	/** UserData with a new session; cardInfos are the user's cards encrypted with its secretKey. */
	static Map<String, Object> userData(User u) {
		Session s = new Session();
		s.id = token(32);
		s.secretKey = token(16);
		s.securityKey = token(16);
		s.user = u;
		sessions.put(touch(s).id, s);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("jsessionid", s.id);
		d.put("secretKey", s.secretKey);
		d.put("securityKey", s.securityKey);
		d.put("cardInfos", aes(cards(u, null), s.secretKey));
		d.put("openid", u.openid);
		d.put("loginToken", Map.of("uid", u.uid, "loginToken", u.loginToken));
		return d;
	}

	/** JSON array of GetCardResponse {wifiType, cardList} for one operator, or all for null. */
	static String cards(User u, String wifiType) {
		JsonArray all = new JsonArray();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("cards").entrySet()) {
			if (wifiType != null && !wifiType.equals(e.getKey()))
				continue;
			JsonArray list = new JsonArray();
			for (JsonElement c : e.getValue().getAsJsonArray()) {
				JsonObject card = c.getAsJsonObject().deepCopy();
				card.addProperty("uid", String.valueOf(u.uid));
				list.add(card);
			}
			JsonObject group = new JsonObject();
			group.addProperty("wifiType", e.getKey());
			group.add("cardList", list);
			all.add(group);
		}
		return all.toString();
	}

	static Map<String, Object> signedOn(String code, String msg, Map<String, Object> userData) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("success", "200".equals(code));
		m.put("msg", msg);
		m.put("body", "");
		m.put("data", userData);
		return m;
	}

	/** RymLogin: `param` = RSA({key, uid, loginToken}); a known token or a ticket signs on. */
	static Map<String, Object> rymLogin(Map<String, String> p) {
		JsonObject q = rsaJson(p.get("param"));
		if (q == null || str(q, "key") == null)
			return signedOn("600", "参数无法解密", null);
		if (str(q, "uid") != null && str(q, "loginToken") != null) {
			User u = usersByUid.get(Long.valueOf(str(q, "uid")));
			if (u == null || !u.loginToken.equals(str(q, "loginToken")))
				return signedOn("601", "loginToken无效", null);
			return signedOn("200", "登录成功", userData(u));
		}
		String ticket = emptyToNull(p.get("ssoTicket"));
		if (ticket == null)
			return signedOn("700", "请先登录", null);
		JsonElement code = data.getAsJsonObject("tickets").get(ticket);
		if (code != null && code.getAsString().equals("600"))
			return signedOn("600", "服务器繁忙", null);
		if (code != null) {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("acessticket", token(24));
			d.put("appid", p.get("sourceAppid"));
			d.put("targetAppId", p.get("targetAppId"));
			d.put("securityKey", token(16));
			d.put("loginType", code.getAsString().equals("701") ? "yzt" : "phone");
			return signedOn(code.getAsString(), code.getAsString().equals("701") ? "请在宿主应用中登录" : "请绑定手机号", d);
		}
		User u = usersByTicket.computeIfAbsent(ticket, t -> newUser());
		return signedOn("200", "登录成功", userData(u));
	}

	static Map<String, Object> tokenLogin(Map<String, String> p) {
		User u = null;
		try {
			u = usersByUid.get(Long.valueOf(p.get("uid")));
		} catch (NumberFormatException e) {
			// not a uid: unknown
		}
		if (u == null || !u.loginToken.equals(p.get("loginToken")))
			return signedOn("601", "loginToken无效", null);
		return signedOn("200", "登录成功", userData(u));
	}

	/** Makes a code for the phone number and prints it, in place of the SMS. */
	static Map<String, Object> sendMs(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return status(false, "604", "手机号码格式不正确");
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
		return status(true, "200", "验证码已发送");
	}

	/** ValidationMs: `param` = RSA({mobile, vcode, key}); only the code sent to that number signs on. */
	static Map<String, Object> validationMs(Map<String, String> p) {
		JsonObject q = rsaJson(p.get("param"));
		if (q == null || str(q, "mobile") == null)
			return signedOn("600", "参数无法解密", null);
		String mobile = str(q, "mobile");
		if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(str(q, "vcode")))
			return signedOn("605", "验证码错误", null);
		smsCodes.remove(mobile);
		User u = usersByMobile.computeIfAbsent(mobile, m -> newUser());
		u.mobile = mobile;
		return signedOn("200", "验证成功", userData(u));
	}

	static Map<String, Object> getCardInfo(Map<String, String> p) {
		Session s = session(p.get("jsessionid"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", s == null ? "602" : "200");
		m.put("msg", s == null ? "会话已过期" : "");
		if (s != null)
			m.put("cardInfos", aes(cards(s.user, p.get("wifiType")), s.secretKey));
		return m;
	}

	// ---- configs ----

	static Map<String, Object> supplierConfig() {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("dns", data.get("dns").getAsString());
		body.put("supplierList", data.get("suppliers"));
		return Map.of("body", body);
	}

	/** Every SSID of data.json's hotspots that belongs to an operator, with that operator active. */
	static Map<String, Object> ssidConfig() {
		List<Object> list = new ArrayList<>();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("hotspots").entrySet()) {
			String supplier = str(e.getValue().getAsJsonObject(), "supplier");
			if (supplier == null)
				continue;
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("ssid", e.getKey());
			item.put("identifier", e.getKey());
			item.put("priorSsid", "");
			item.put("isSupportWhiteList", false);
			item.put("supplierList", List.of(Map.of("supplier", supplier, "status", 1)));
			list.add(item);
		}
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("lastUpdatedTime", data.get("ssidConfigTime").getAsLong());
		body.put("ssidList", list);
		return Map.of("body", body);
	}

	/** portalInfos is a JSON array (as a string) of PortalConfig. */
	static Map<String, Object> portalInfo() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", "200");
		m.put("portalInfos", data.get("portals").toString());
		m.put("portalInfoTime", data.get("portalInfoTime").getAsLong());
		return m;
	}

	/** Echoes the nonce; msg "Y" for a safe hotspot, "N" for one marked dangerous. */
	static Map<String, Object> verifySafety(Map<String, String> p) {
		Map<String, Object> m = new LinkedHashMap<>();
		boolean ok = emptyToNull(p.get("exparm")) != null;
		m.put("code", ok ? "200" : "400");
		m.put("msg", !ok ? "参数错误" : dangerous.contains(p.get("ssid")) ? "N" : "Y");
		m.put("exparm", p.get("exparm"));
		return m;
	}

	// ---- user services ----

	/** Keeps the feedback; 603 for an e-mail that is given but not an address. */
	static Map<String, Object> feedBack(Map<String, String> p) {
		String email = p.get("email");
		if (email != null && !email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}"))
			return status(false, "603", "邮箱格式不正确");
		if (emptyToNull(p.get("fbmsg")) == null)
			return status(false, "400", "反馈内容为空");
		feedbacks.add(new HashMap<>(p));
		return status(true, "200", "感谢您的反馈");
	}

	static Map<String, Object> invitation(Map<String, String> p) {
		boolean ok = false;
		for (JsonElement c : data.getAsJsonArray("invitationCodes"))
			ok |= c.getAsString().equalsIgnoreCase(String.valueOf(p.get("code")).trim());
		Map<String, Object> header = new LinkedHashMap<>();
		header.put("success", ok);
		header.put("code", ok ? "200" : "606");
		header.put("msg", ok ? "邀请码验证成功" : "邀请码无效");
		return Map.of("header", header);
	}

	/** The channel's latest version; its APK is served below with a Content-Length. */
	static Map<String, Object> checkVersion(Map<String, String> p, String base) {
		JsonObject versions = data.getAsJsonObject("versions");
		JsonObject info = (versions.has(String.valueOf(p.get("channelid"))) ? versions.getAsJsonObject(p.get("channelid"))
				: versions.getAsJsonObject("default")).deepCopy();
		info.addProperty("VersionAddress", base + "download/pinganwifi-" + info.get("VersionCode").getAsInt() + ".apk");
		return Map.of("body", Map.of("channelInfo", info));
	}

	/** A small zip standing in for an APK file. */
	static byte[] apk(String file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("stand-in.txt"));
			zip.write(("Stand-in package " + file + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** China Unicom connect/disconnect notices: header.success ("true"/"false") for a known card. */
	static Map<String, Object> unicom(Map<String, String> p, boolean connect) {
		String cardNum = p.get("cardNum");
		boolean ok = connect ? card("4", cardNum, null) != null : unicomConnected.remove(cardNum);
		if (connect && ok)
			unicomConnected.add(cardNum);
		return Map.of("header", Map.of("success", String.valueOf(ok)));
	}

	// ---- usage metering ----

	static Map<String, Object> accountConfig(String base) {
		JsonObject ac = data.getAsJsonObject("account").deepCopy();
		ac.addProperty("currentTime", System.currentTimeMillis() / 1000);
		ac.addProperty("pawfAccountUrl", base + "billingUpload");
		Map<String, Object> header = new LinkedHashMap<>();
		header.put("success", true);
		header.put("code", "200");
		header.put("msg", "");
		return Map.of("header", header, "body", Map.of("accountConfig", ac));
	}

	/**
	 * Rows of BillingDomain as a JSON array, with cookie wifi_jsessionid. Kept (by id) when the
	 * session is known and every row has id and status. Reply {"flag":{"success":b,"enabled":b}}:
	 * BillingManager reads flag.success, the Flag class names its field enabled; both carry it.
	 */
	static Map<String, Object> billingUpload(HttpExchange ex, Map<String, String> p) {
		String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
		String id = cookie.replaceFirst("(?s).*wifi_jsessionid=\"?([^;\"]*).*", "$1");
		boolean ok = cookie.contains("wifi_jsessionid=") && sessions.containsKey(id);
		JsonArray rows = null;
		try {
			rows = JsonParser.parseString(String.valueOf(p.get("$body"))).getAsJsonArray();
		} catch (RuntimeException e) {
			ok = false;
		}
		for (int i = 0; ok && i < rows.size(); i++)
			ok = str(rows.get(i).getAsJsonObject(), "id") != null && str(rows.get(i).getAsJsonObject(), "status") != null;
		if (ok)
			for (JsonElement r : rows)
				billingRows.put(str(r.getAsJsonObject(), "id"), r.getAsJsonObject());
		return Map.of("flag", Map.of("success", ok, "enabled", ok));
	}

	// ---- pages ----

	static String help() {
		StringBuilder b = new StringBuilder("<h1>帮助</h1>");
		for (JsonElement e : data.getAsJsonArray("help"))
			b.append("<h3>").append(esc(e.getAsJsonArray().get(0).getAsString())).append("</h3><p>")
					.append(esc(e.getAsJsonArray().get(1).getAsString())).append("</p>");
		return b.toString();
	}

	/** The hot apps; a click reports through the page's prompt("PAWIFI|METHOD=talkdata|PARAM=...") and downloads. */
	static String hot() {
		StringBuilder b = new StringBuilder("<h1>热门应用</h1><ul>");
		for (JsonElement e : data.getAsJsonArray("hotApps")) {
			JsonObject a = e.getAsJsonObject();
			b.append("<li><b>").append(esc(str(a, "name"))).append("</b> ").append(esc(str(a, "desc")))
					.append(" <a href=\"download/").append(esc(str(a, "apk"))).append("\" onclick=\"prompt('PAWIFI|METHOD=talkdata|PARAM=")
					.append(esc(str(a, "name"))).append("')\">下载</a></li>");
		}
		return b.append("</ul>").toString();
	}
}
