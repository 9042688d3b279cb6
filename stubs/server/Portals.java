/*
 * Stand-in for the connectivity probe and the operator portals (part of StandIn.java's server).
 * The probe (www.baidu.com, m.baidu.com on 80 and 443) answers the search page, echoing `word`,
 * while the device is online (StandIn.online()); otherwise it redirects to the current hotspot's
 * portal. Each portal logs the device in at the current hotspot only when that hotspot is its
 * own, with a card of its operator from data.json, and keeps who is logged in.
 *
 * BeiWei portal (http://portal.beiwei.cn), an API defined here for BeiWeiLoginTask:
 *   POST /login  form openid, openKey, ssid (the hotspot joined; optional)
 *        -> {"code":"0","msg":"登录成功"}; "1" wrong openid/openKey; "2" not on a BeiWei hotspot
 *   POST /logout form openid (optional: whoever is logged in)
 *        -> {"code":"0","msg":"已下线"}; "1" not logged in
 *   GET  /auth?ssid=&wlanuserip=  the page the probe redirects to.
 */
package stubs.server;

import static stubs.server.StandIn.*;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class Portals {

	static final String UNICOM = "http://wlan.chinaunicom.cn", FENGCHUAN = "http://portal.fengchuan.cn",
			BEIWEI = "http://portal.beiwei.cn", EXANDS = "http://ps.exands.com:38007",
			ARUBA = "https://securelogin.arubanetworks.com:4343/swarm.cgi", CMCC = "http://gd2.wlanportal.chinamobile.com:8080",
			CMCC_TLS = "https://gd2.wlanportal.chinamobile.com:8443";

	static void handle(HttpExchange ex, String host, String path, Map<String, String> p) throws IOException {
		String ip = ex.getRemoteAddress().getAddress().getHostAddress();
		switch (host) {
		case "www.baidu.com":
		case "m.baidu.com":
			if (online())
				html(ex, "百度一下，你就知道", "<form action=\"/s\"><input name=\"word\"><input type=\"submit\" value=\"百度一下\"></form>"
						+ (p.get("word") == null ? "" : "<h3>" + esc(p.get("word")) + "</h3><p>" + esc(p.get("word")) + " 的搜索结果</p>"));
			else
				redirect(ex, portalOf(ip));
			break;
		case "wlan.chinaunicom.cn": unicom(ex, path, p); break;
		case "portal.fengchuan.cn": fengChuan(ex, path, p); break;
		case "portal.beiwei.cn": beiWei(ex, path, p); break;
		case "ps.exands.com":
		case "securelogin.arubanetworks.com": exands(ex, path, p); break;
		case "gd2.wlanportal.chinamobile.com": cmccCard(ex, path, p); break;
		default:
			String ssid = p.get("ssid");
			for (Map.Entry<String, com.google.gson.JsonElement> e : data.getAsJsonObject("hotspots").entrySet())
				if (String.valueOf(str(e.getValue().getAsJsonObject(), "portal")).contains("//" + host))
					ssid = e.getKey();
			if (ssid == null)
				send(ex, 404, "text/plain", "not found");
			else
				html(ex, esc(ssid), "<p>" + esc(ssid) + "：请使用运营商客户端登录本热点。</p>");
		}
	}

	/** Where the probe sends a device that is not online: the current hotspot's portal. */
	static String portalOf(String ip) {
		JsonObject h = hotspotData(hotspot);
		String s = enc(hotspot);
		switch (kind()) {
		case "unicom": return UNICOM + "/index.do?wlanuserip=" + ip + "&ssid=" + s;
		case "fengchuan": return FENGCHUAN + "/portal.do?wlanuserip=" + ip + "&wlanacname=" + str(h, "acname") + "&wlanacip=" + str(h, "acip");
		case "beiwei": return BEIWEI + "/auth?ssid=" + s + "&wlanuserip=" + ip;
		case "exands": return EXANDS + "/ux/?ssid=" + s;
		case "cmcccard": return CMCC + "/redirectLogin.do?wlanuserip=" + ip + "&ssid=" + s;
		default: return h.has("portal") ? str(h, "portal") : "http://wlan.portal.cn/?ssid=" + s;
		}
	}

	/** China Unicom: login.do answers a page with "本次上网时长" once logged in; logout.do. */
	static void unicom(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		if (path.equals("/login.do")) {
			String user = p.get("username");
			if (card("4", user, String.valueOf(p.get("password"))) != null && portalLogin("unicom", user))
				html(ex, "登录成功", "<p>" + esc(user) + " 登录成功</p><p>本次上网时长：0分钟</p><form name=\"logoutform\" method=\"post\" action=\""
						+ UNICOM + "/logout.do\"><input type=\"hidden\" name=\"username\" value=\"" + esc(user) + "\"></form>");
			else
				html(ex, "登录失败", "<p>登录失败：账号或密码错误</p>");
		} else if (path.equals("/logout.do"))
			html(ex, "下线", portalLogout("unicom", emptyToNull(p.get("username"))) ? "<p>下线成功</p>" : "<p>下线失败：用户不在线</p>");
		else
			html(ex, "中国联通WLAN", "<form name=\"loginform\" method=\"post\" action=\"" + UNICOM + "/login.do?client_type=1\">"
					+ "<input id=\"username\" name=\"username\"><input id=\"password\" name=\"password\" type=\"password\">"
					+ "<input id=\"userOpenAddress\" name=\"userOpenAddress\"><input type=\"hidden\" name=\"passwordType\" value=\"1\"></form>");
	}

	/** FengChuan: quickauth.do / quickauthdisconn.do answer JSON, code "0" on success. */
	static void fengChuan(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		Map<String, Object> m = new LinkedHashMap<>();
		String user = p.get("userid");
		if (path.equals("/quickauth.do")) {
			boolean onHotspot = kind().equals("fengchuan");
			boolean ok = onHotspot && card("7", user, String.valueOf(p.get("passwd"))) != null && portalLogin("fengchuan", user);
			m.put("code", ok ? "0" : onHotspot ? "1" : "2");
			m.put("rec", ok ? "认证成功" : onHotspot ? "账号或密码错误" : "不在丰川热点");
			if (ok) {
				m.put("version", "1.0");
				m.put("userid", user);
				m.put("wlanuserip", p.get("wlanuserip"));
				m.put("wlanacIp", str(hotspotData(hotspot), "acip"));
			}
			json(ex, m);
		} else if (path.equals("/quickauthdisconn.do")) {
			boolean ok = portalLogout("fengchuan", emptyToNull(user));
			m.put("code", ok ? "0" : "3");
			m.put("rec", ok ? "下线成功" : "用户不在线");
			json(ex, m);
		} else
			html(ex, "丰川WiFi", "<p>丰川WiFi认证，请使用客户端登录。</p>");
	}

	static void beiWei(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		Map<String, Object> m = new LinkedHashMap<>();
		if (path.equals("/login")) {
			String ssid = emptyToNull(p.get("ssid"));
			boolean onHotspot = kind().equals("beiwei") && (ssid == null || ssid.equals(hotspot));
			boolean ok = onHotspot && card("9", p.get("openid"), String.valueOf(p.get("openKey"))) != null && portalLogin("beiwei", p.get("openid"));
			m.put("code", ok ? "0" : onHotspot ? "1" : "2");
			m.put("msg", ok ? "登录成功" : onHotspot ? "账号无效" : "不在北纬热点");
			json(ex, m);
		} else if (path.equals("/logout")) {
			boolean ok = portalLogout("beiwei", emptyToNull(p.get("openid")));
			m.put("code", ok ? "0" : "1");
			m.put("msg", ok ? "已下线" : "未登录");
			json(ex, m);
		} else
			html(ex, "北纬WiFi", "<p>北纬WiFi认证，请使用客户端登录。</p>");
	}

	/** Exands: /ux/?AN= logs the account in and goes to /sss/, else to the controller's login. */
	static void exands(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String an = emptyToNull(p.get("AN"));
		if (path.equals("/swarm.cgi"))
			html(ex, "Aruba Instant", "<form method=\"post\"><input name=\"user\"><input name=\"password\" type=\"password\"></form>");
		else if (path.equals("/checkwifi/"))
			json(ex, Map.of("code", kind().equals("exands") ? "-1" : "0"));
		else if (path.equals("/sss/"))
			html(ex, "兴融网络", online() ? "<p>登录成功，欢迎使用兴融网络</p>" : "<p>未登录</p>");
		else if (path.equals("/ux/") && an == null)
			html(ex, "兴融网络", "<form method=\"get\" action=\"/ux/\"><input name=\"AN\"><input type=\"hidden\" name=\"ssid\" value=\""
					+ esc(p.get("ssid")) + "\"></form>");
		else if (path.equals("/ux/"))
			redirect(ex, card("5", an, null) != null && portalLogin("exands", an) ? EXANDS + "/sss/" : ARUBA);
		else
			send(ex, 404, "text/plain", "not found");
	}

	/**
	 * CMCC card portal: login form, //LoginServlet (HTTPS) with a logout form (opened without a form
	 * while logged in at the hotspot: the same page again), logout to mac_success.jsp.
	 */
	static void cmccCard(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String user = p.get("username1");
		if (path.equals("/LoginServlet")) {
			if (user == null && kind().equals("cmcccard"))
				user = loggedIn.get(hotspot);
			else if (card("3", user, String.valueOf(p.get("_password"))) == null || !portalLogin("cmcccard", user))
				user = null;
			if (user != null)
				html(ex, "登录成功", "<p>" + esc(user) + " 登录成功</p><form name=\"logoutForm\" method=\"post\" action=\"" + CMCC
						+ "/logout.do\"><input type=\"hidden\" name=\"username1\" value=\"" + esc(user) + "\"></form>"
						+ "<script>function ButtonSubmit(f){f.submit();}</script>");
			else
				redirect(ex, CMCC + "/loginFail.do");
		} else if (path.equals("/logout.do")) {
			if (portalLogout("cmcccard", emptyToNull(user)))
				redirect(ex, CMCC + "/bpss/wlan/mac/mac_success.jsp");
			else
				html(ex, "下线失败", "<p>下线失败：用户不在线</p>");
		} else if (path.equals("/bpss/wlan/mac/mac_success.jsp"))
			html(ex, "下线成功", "<p>下线成功</p>");
		else if (path.equals("/loginFail.do"))
			html(ex, "登录失败", "<p>登录失败：账号或密码错误</p>");
		else if (path.equals("/redirectLogin.do"))
			html(ex, "中国移动WLAN", "<form name=\"loginform\" method=\"post\" action=\"" + CMCC_TLS + "//LoginServlet\">"
					+ "<input id=\"username1\" name=\"username1\"><input id=\"_password\" name=\"_password\" type=\"password\">"
					+ "<input type=\"hidden\" id=\"isSaveCookie\" name=\"isSaveCookie\" value=\"1\"></form>");
		else
			send(ex, 404, "text/plain", "not found");
	}
}
